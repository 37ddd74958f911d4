// Stand-in for the do_LinearLayout UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_LinearLayout.implement;

import core.object.DoUIModule;

public class do_LinearLayout_Model extends DoUIModule {
}
