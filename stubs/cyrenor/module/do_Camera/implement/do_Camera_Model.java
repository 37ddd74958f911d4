// Stand-in for the do_Camera singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_Camera.implement;

import core.object.DoSingletonModule;

public class do_Camera_Model extends DoSingletonModule {
}
