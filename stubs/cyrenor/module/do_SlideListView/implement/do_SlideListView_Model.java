// Stand-in for the do_SlideListView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_SlideListView.implement;

import core.object.DoUIModule;

public class do_SlideListView_Model extends DoUIModule {
}
