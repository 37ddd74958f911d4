// Stand-in for the do_Audio module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_Audio.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_Audio_App implements DoIAppDelegate {
	private static final do_Audio_App instance = new do_Audio_App();

	public static do_Audio_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_Audio";
	}
}
