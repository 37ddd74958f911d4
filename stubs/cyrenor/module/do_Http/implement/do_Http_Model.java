// Stand-in for the do_Http multiton module of the script-host framework, which no registry serves.
package cyrenor.module.do_Http.implement;

import core.object.DoMultitonModule;

public class do_Http_Model extends DoMultitonModule {
}
