// Stand-in for the do_ImageBrowser singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_ImageBrowser.implement;

import core.object.DoSingletonModule;

public class do_ImageBrowser_Model extends DoSingletonModule {
}
