// Stand-in for the do_AndroidPermission multiton module of the script-host framework, which no registry serves.
package cyrenor.module.do_AndroidPermission.implement;

import core.object.DoMultitonModule;

public class do_AndroidPermission_Model extends DoMultitonModule {
}
