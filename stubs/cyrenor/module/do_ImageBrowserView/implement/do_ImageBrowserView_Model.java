// Stand-in for the do_ImageBrowserView UI module's model of the script-host framework, which no registry serves.
package cyrenor.module.do_ImageBrowserView.implement;

import core.object.DoUIModule;

public class do_ImageBrowserView_Model extends DoUIModule {
}
