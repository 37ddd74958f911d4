// Stand-in for the do_ImageCropView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_ImageCropView.implement;

import core.object.DoUIModule;

public class do_ImageCropView_Model extends DoUIModule {
}
