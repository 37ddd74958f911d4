// Stand-in for the do_Button UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_Button.implement;

import core.object.DoUIModule;

public class do_Button_Model extends DoUIModule {
}
