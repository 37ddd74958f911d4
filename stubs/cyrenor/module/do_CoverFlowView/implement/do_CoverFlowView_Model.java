// Stand-in for the do_CoverFlowView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_CoverFlowView.implement;

import core.object.DoUIModule;

public class do_CoverFlowView_Model extends DoUIModule {
}
