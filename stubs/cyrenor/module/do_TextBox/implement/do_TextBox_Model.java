// Stand-in for the do_TextBox UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_TextBox.implement;

import core.object.DoUIModule;

public class do_TextBox_Model extends DoUIModule {
}
