// Stand-in for the do_HashData multiton module of the script-host framework, which no registry serves.
package cyrenor.module.do_HashData.implement;

import core.object.DoMultitonModule;

public class do_HashData_Model extends DoMultitonModule {
}
