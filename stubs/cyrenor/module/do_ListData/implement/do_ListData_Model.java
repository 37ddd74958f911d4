// Stand-in for the do_ListData multiton module of the script-host framework, which no registry serves.
package cyrenor.module.do_ListData.implement;

import core.object.DoMultitonModule;

public class do_ListData_Model extends DoMultitonModule {
}
