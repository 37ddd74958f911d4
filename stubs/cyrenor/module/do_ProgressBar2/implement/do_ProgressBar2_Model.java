// Stand-in for the do_ProgressBar2 UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_ProgressBar2.implement;

import core.object.DoUIModule;

public class do_ProgressBar2_Model extends DoUIModule {
}
