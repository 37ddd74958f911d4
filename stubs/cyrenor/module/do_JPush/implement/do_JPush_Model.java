// Stand-in for the do_JPush singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_JPush.implement;

import core.object.DoSingletonModule;

public class do_JPush_Model extends DoSingletonModule {
}
