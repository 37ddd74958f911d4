// Stand-in for the do_TencentWX singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_TencentWX.implement;

import core.object.DoSingletonModule;

public class do_TencentWX_Model extends DoSingletonModule {
}
