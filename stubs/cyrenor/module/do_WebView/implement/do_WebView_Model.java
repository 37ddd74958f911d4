// Stand-in for the do_WebView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_WebView.implement;

import core.object.DoUIModule;

public class do_WebView_Model extends DoUIModule {
}
