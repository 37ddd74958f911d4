// Stand-in for the do_PDFView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_PDFView.implement;

import core.object.DoUIModule;

public class do_PDFView_Model extends DoUIModule {
}
