// Stand-in for the do_ProgressBar1 UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_ProgressBar1.implement;

import core.object.DoUIModule;

public class do_ProgressBar1_Model extends DoUIModule {
}
