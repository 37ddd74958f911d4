// Stand-in for the do_Network singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_Network.implement;

import core.object.DoSingletonModule;

public class do_Network_Model extends DoSingletonModule {
}
