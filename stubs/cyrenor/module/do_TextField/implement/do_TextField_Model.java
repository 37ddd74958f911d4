// Stand-in for the do_TextField UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_TextField.implement;

import core.object.DoUIModule;

public class do_TextField_Model extends DoUIModule {
}
