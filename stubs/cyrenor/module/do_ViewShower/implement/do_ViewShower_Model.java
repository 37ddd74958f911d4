// Stand-in for the do_ViewShower UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_ViewShower.implement;

import core.object.DoUIModule;

public class do_ViewShower_Model extends DoUIModule {
}
