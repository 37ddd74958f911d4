// Stand-in for the do_SeekBar UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_SeekBar.implement;

import core.object.DoUIModule;

public class do_SeekBar_Model extends DoUIModule {
}
