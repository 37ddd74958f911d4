// Stand-in for the do_CheckBox UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_CheckBox.implement;

import core.object.DoUIModule;

public class do_CheckBox_Model extends DoUIModule {
}
