// Stand-in for the do_Device singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_Device.implement;

import core.object.DoSingletonModule;

public class do_Device_Model extends DoSingletonModule {
}
