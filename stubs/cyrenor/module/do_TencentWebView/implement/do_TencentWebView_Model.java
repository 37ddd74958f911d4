// Stand-in for the do_TencentWebView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_TencentWebView.implement;

import core.object.DoUIModule;

public class do_TencentWebView_Model extends DoUIModule {
}
