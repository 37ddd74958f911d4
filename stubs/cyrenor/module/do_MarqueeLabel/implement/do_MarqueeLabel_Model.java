// Stand-in for the do_MarqueeLabel UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_MarqueeLabel.implement;

import core.object.DoUIModule;

public class do_MarqueeLabel_Model extends DoUIModule {
}
