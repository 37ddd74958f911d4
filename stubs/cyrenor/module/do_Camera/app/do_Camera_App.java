// Stand-in for the do_Camera module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_Camera.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_Camera_App implements DoIAppDelegate {
	private static final do_Camera_App instance = new do_Camera_App();

	public static do_Camera_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_Camera";
	}
}
