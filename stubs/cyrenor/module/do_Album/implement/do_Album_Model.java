// Stand-in for the do_Album singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_Album.implement;

import core.object.DoSingletonModule;

public class do_Album_Model extends DoSingletonModule {
}
