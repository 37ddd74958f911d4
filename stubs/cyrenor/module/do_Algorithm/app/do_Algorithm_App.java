// Stand-in for the do_Algorithm module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_Algorithm.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_Algorithm_App implements DoIAppDelegate {
	private static final do_Algorithm_App instance = new do_Algorithm_App();

	public static do_Algorithm_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_Algorithm";
	}
}
