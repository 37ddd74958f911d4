// Stand-in for the do_Canvas UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_Canvas.implement;

import core.object.DoUIModule;

public class do_Canvas_Model extends DoUIModule {
}
