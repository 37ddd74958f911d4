// Stand-in for the do_SegmentView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_SegmentView.implement;

import core.object.DoUIModule;

public class do_SegmentView_Model extends DoUIModule {
}
