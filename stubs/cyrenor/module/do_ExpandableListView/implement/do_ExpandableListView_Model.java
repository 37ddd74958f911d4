// Stand-in for the do_ExpandableListView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_ExpandableListView.implement;

import core.object.DoUIModule;

public class do_ExpandableListView_Model extends DoUIModule {
}
