// Stand-in for the do_Timer multiton module of the script-host framework, which no registry serves.
package cyrenor.module.do_Timer.implement;

import core.object.DoMultitonModule;

public class do_Timer_Model extends DoMultitonModule {
}
