// Stand-in for the do_Animator multiton module of the script-host framework, which no registry serves.
package cyrenor.module.do_Animator.implement;

import core.object.DoMultitonModule;

public class do_Animator_Model extends DoMultitonModule {
}
