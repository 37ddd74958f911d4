// Stand-in for the do_InitData module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_InitData.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_InitData_App implements DoIAppDelegate {
	private static final do_InitData_App instance = new do_InitData_App();

	public static do_InitData_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_InitData";
	}
}
