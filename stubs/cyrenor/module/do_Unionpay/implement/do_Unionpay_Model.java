// Stand-in for the do_Unionpay singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_Unionpay.implement;

import core.object.DoSingletonModule;

public class do_Unionpay_Model extends DoSingletonModule {
}
