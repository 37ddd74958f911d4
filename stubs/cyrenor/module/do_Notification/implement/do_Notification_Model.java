// Stand-in for the do_Notification singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_Notification.implement;

import core.object.DoSingletonModule;

public class do_Notification_Model extends DoSingletonModule {
}
