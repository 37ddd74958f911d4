// Stand-in for the do_Audio singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_Audio.implement;

import core.object.DoSingletonModule;

public class do_Audio_Model extends DoSingletonModule {
}
