// Stand-in for the do_DateTimePicker module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_DateTimePicker.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_DateTimePicker_App implements DoIAppDelegate {
	private static final do_DateTimePicker_App instance = new do_DateTimePicker_App();

	public static do_DateTimePicker_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_DateTimePicker";
	}
}
