// Stand-in for the do_Animation multiton module of the script-host framework, which no registry serves.
package cyrenor.module.do_Animation.implement;

import core.object.DoMultitonModule;

public class do_Animation_Model extends DoMultitonModule {
}
