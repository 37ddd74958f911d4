// Stand-in for the do_VerticalSlideView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_VerticalSlideView.implement;

import core.object.DoUIModule;

public class do_VerticalSlideView_Model extends DoUIModule {
}
