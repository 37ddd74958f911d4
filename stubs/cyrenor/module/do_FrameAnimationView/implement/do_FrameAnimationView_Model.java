// Stand-in for the do_FrameAnimationView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_FrameAnimationView.implement;

import core.object.DoUIModule;

public class do_FrameAnimationView_Model extends DoUIModule {
}
