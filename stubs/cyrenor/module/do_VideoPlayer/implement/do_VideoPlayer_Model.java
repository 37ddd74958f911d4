// Stand-in for the do_VideoPlayer singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_VideoPlayer.implement;

import core.object.DoSingletonModule;

public class do_VideoPlayer_Model extends DoSingletonModule {
}
