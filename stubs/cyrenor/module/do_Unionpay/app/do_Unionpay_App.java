// Stand-in for the do_Unionpay module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_Unionpay.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_Unionpay_App implements DoIAppDelegate {
	private static final do_Unionpay_App instance = new do_Unionpay_App();

	public static do_Unionpay_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_Unionpay";
	}
}
