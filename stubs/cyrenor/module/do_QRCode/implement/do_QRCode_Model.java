// Stand-in for the do_QRCode singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_QRCode.implement;

import core.object.DoSingletonModule;

public class do_QRCode_Model extends DoSingletonModule {
}
