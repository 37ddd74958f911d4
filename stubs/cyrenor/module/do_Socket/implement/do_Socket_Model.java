// Stand-in for the do_Socket multiton module of the script-host framework, which no registry serves.
package cyrenor.module.do_Socket.implement;

import core.object.DoMultitonModule;

public class do_Socket_Model extends DoMultitonModule {
}
