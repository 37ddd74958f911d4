// Stand-in for the do_SlideView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_SlideView.implement;

import core.object.DoUIModule;

public class do_SlideView_Model extends DoUIModule {
}
