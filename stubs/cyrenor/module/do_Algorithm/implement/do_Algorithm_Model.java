// Stand-in for the do_Algorithm singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_Algorithm.implement;

import core.object.DoSingletonModule;

public class do_Algorithm_Model extends DoSingletonModule {
}
