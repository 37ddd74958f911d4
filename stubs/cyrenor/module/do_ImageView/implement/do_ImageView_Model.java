// Stand-in for the do_ImageView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_ImageView.implement;

import core.object.DoUIModule;

public class do_ImageView_Model extends DoUIModule {
}
