// Stand-in for the do_DateTimePicker singleton module of the script-host framework, which no registry serves: it knows no method.
package cyrenor.module.do_DateTimePicker.implement;

import core.object.DoSingletonModule;

public class do_DateTimePicker_Model extends DoSingletonModule {
}
