// Stand-in for the do_Network module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_Network.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_Network_App implements DoIAppDelegate {
	private static final do_Network_App instance = new do_Network_App();

	public static do_Network_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_Network";
	}
}
