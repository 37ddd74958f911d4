// Stand-in for the do_DataTable UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_DataTable.implement;

import core.object.DoUIModule;

public class do_DataTable_Model extends DoUIModule {
}
