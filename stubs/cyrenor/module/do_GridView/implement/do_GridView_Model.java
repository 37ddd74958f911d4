// Stand-in for the do_GridView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_GridView.implement;

import core.object.DoUIModule;

public class do_GridView_Model extends DoUIModule {
}
