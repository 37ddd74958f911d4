// Stand-in for the do_ALayout UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_ALayout.implement;

import core.object.DoUIModule;

public class do_ALayout_Model extends DoUIModule {
}
