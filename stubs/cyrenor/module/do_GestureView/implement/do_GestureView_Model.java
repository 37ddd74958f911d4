// Stand-in for the do_GestureView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_GestureView.implement;

import core.object.DoUIModule;

public class do_GestureView_Model extends DoUIModule {
}
