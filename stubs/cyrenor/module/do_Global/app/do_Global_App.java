// Stand-in for the do_Global module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_Global.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_Global_App implements DoIAppDelegate {
	private static final do_Global_App instance = new do_Global_App();

	public static do_Global_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_Global";
	}
}
