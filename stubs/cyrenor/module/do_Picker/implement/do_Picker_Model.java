// Stand-in for the do_Picker UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_Picker.implement;

import core.object.DoUIModule;

public class do_Picker_Model extends DoUIModule {
}
