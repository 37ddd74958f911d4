// Stand-in for the do_Global singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_Global.implement;

import core.object.DoSingletonModule;

public class do_Global_Model extends DoSingletonModule {
}
