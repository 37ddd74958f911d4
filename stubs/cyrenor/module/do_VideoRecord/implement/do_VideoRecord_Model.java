// Stand-in for the do_VideoRecord UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_VideoRecord.implement;

import core.object.DoUIModule;

public class do_VideoRecord_Model extends DoUIModule {
}
