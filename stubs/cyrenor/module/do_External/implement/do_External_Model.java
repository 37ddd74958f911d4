// Stand-in for the do_External singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_External.implement;

import core.object.DoSingletonModule;

public class do_External_Model extends DoSingletonModule {
}
