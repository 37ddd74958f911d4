// Stand-in for the do_External module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_External.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_External_App implements DoIAppDelegate {
	private static final do_External_App instance = new do_External_App();

	public static do_External_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_External";
	}
}
