// Stand-in for the do_VideoPlayer module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_VideoPlayer.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_VideoPlayer_App implements DoIAppDelegate {
	private static final do_VideoPlayer_App instance = new do_VideoPlayer_App();

	public static do_VideoPlayer_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_VideoPlayer";
	}
}
