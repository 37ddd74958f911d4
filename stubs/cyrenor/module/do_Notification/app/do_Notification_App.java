// Stand-in for the do_Notification module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_Notification.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_Notification_App implements DoIAppDelegate {
	private static final do_Notification_App instance = new do_Notification_App();

	public static do_Notification_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_Notification";
	}
}
