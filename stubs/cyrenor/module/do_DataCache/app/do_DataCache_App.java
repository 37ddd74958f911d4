// Stand-in for the do_DataCache module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_DataCache.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_DataCache_App implements DoIAppDelegate {
	private static final do_DataCache_App instance = new do_DataCache_App();

	public static do_DataCache_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_DataCache";
	}
}
