// Stand-in for the do_CacheManager singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_CacheManager.implement;

import core.object.DoSingletonModule;

public class do_CacheManager_Model extends DoSingletonModule {
}
