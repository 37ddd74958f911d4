// Stand-in for the do_Storage singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_Storage.implement;

import core.object.DoSingletonModule;

public class do_Storage_Model extends DoSingletonModule {
}
