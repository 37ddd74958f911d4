// Stand-in for the do_ImageCropView1 UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_ImageCropView1.implement;

import core.object.DoUIModule;

public class do_ImageCropView1_Model extends DoUIModule {
}
