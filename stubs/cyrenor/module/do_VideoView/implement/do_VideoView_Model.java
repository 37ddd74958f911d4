// Stand-in for the do_VideoView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_VideoView.implement;

import core.object.DoUIModule;

public class do_VideoView_Model extends DoUIModule {
}
