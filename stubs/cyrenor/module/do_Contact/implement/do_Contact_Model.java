// Stand-in for the do_Contact singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_Contact.implement;

import core.object.DoSingletonModule;

public class do_Contact_Model extends DoSingletonModule {
}
