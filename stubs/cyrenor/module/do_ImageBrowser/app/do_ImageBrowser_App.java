// Stand-in for the do_ImageBrowser module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_ImageBrowser.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_ImageBrowser_App implements DoIAppDelegate {
	private static final do_ImageBrowser_App instance = new do_ImageBrowser_App();

	public static do_ImageBrowser_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_ImageBrowser";
	}
}
