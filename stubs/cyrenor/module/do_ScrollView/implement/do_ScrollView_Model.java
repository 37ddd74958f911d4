// Stand-in for the do_ScrollView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_ScrollView.implement;

import core.object.DoUIModule;

public class do_ScrollView_Model extends DoUIModule {
}
