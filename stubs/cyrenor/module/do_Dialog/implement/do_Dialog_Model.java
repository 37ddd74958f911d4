// Stand-in for the do_Dialog singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_Dialog.implement;

import core.object.DoSingletonModule;

public class do_Dialog_Model extends DoSingletonModule {
}
