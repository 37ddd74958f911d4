// Stand-in for the do_QRCode module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_QRCode.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_QRCode_App implements DoIAppDelegate {
	private static final do_QRCode_App instance = new do_QRCode_App();

	public static do_QRCode_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_QRCode";
	}
}
