// Stand-in for the do_ListView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_ListView.implement;

import core.object.DoUIModule;

public class do_ListView_Model extends DoUIModule {
}
