// Stand-in for the do_UMengAnalytics singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_UMengAnalytics.implement;

import core.object.DoSingletonModule;

public class do_UMengAnalytics_Model extends DoSingletonModule {
}
