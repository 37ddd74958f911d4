// Stand-in for the do_IndexListView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_IndexListView.implement;

import core.object.DoUIModule;

public class do_IndexListView_Model extends DoUIModule {
}
