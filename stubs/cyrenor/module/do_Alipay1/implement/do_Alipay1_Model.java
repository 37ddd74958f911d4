// Stand-in for the do_Alipay1 singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_Alipay1.implement;

import core.object.DoSingletonModule;

public class do_Alipay1_Model extends DoSingletonModule {
}
