// Stand-in for the do_Label UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_Label.implement;

import core.object.DoUIModule;

public class do_Label_Model extends DoUIModule {
}
