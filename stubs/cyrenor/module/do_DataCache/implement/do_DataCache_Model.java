// Stand-in for the do_DataCache singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_DataCache.implement;

import core.object.DoSingletonModule;

public class do_DataCache_Model extends DoSingletonModule {
}
