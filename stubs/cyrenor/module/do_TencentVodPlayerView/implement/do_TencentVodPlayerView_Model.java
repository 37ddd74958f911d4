// Stand-in for the do_TencentVodPlayerView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_TencentVodPlayerView.implement;

import core.object.DoUIModule;

public class do_TencentVodPlayerView_Model extends DoUIModule {
}
