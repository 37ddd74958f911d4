// Stand-in for the do_Contact module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_Contact.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_Contact_App implements DoIAppDelegate {
	private static final do_Contact_App instance = new do_Contact_App();

	public static do_Contact_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_Contact";
	}
}
