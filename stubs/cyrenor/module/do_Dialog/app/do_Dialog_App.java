// Stand-in for the do_Dialog module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_Dialog.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_Dialog_App implements DoIAppDelegate {
	private static final do_Dialog_App instance = new do_Dialog_App();

	public static do_Dialog_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_Dialog";
	}
}
