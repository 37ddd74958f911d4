// Stand-in for the do_JPush module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_JPush.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_JPush_App implements DoIAppDelegate {
	private static final do_JPush_App instance = new do_JPush_App();

	public static do_JPush_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_JPush";
	}
}
