// Stand-in for the do_InitData singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_InitData.implement;

import core.object.DoSingletonModule;

public class do_InitData_Model extends DoSingletonModule {
}
