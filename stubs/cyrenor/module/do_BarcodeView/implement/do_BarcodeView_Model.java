// Stand-in for the do_BarcodeView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_BarcodeView.implement;

import core.object.DoUIModule;

public class do_BarcodeView_Model extends DoUIModule {
}
