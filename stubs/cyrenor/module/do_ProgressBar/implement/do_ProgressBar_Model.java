// Stand-in for the do_ProgressBar UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_ProgressBar.implement;

import core.object.DoUIModule;

public class do_ProgressBar_Model extends DoUIModule {
}
