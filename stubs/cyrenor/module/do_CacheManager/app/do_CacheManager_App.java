// Stand-in for the do_CacheManager module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_CacheManager.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_CacheManager_App implements DoIAppDelegate {
	private static final do_CacheManager_App instance = new do_CacheManager_App();

	public static do_CacheManager_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_CacheManager";
	}
}
