// Stand-in for the do_TencentWX module's app delegate of the script-host framework, which no registry serves: it does nothing on start.
package cyrenor.module.do_TencentWX.app;

import android.content.Context;

import core.interfaces.DoIAppDelegate;

public class do_TencentWX_App implements DoIAppDelegate {
	private static final do_TencentWX_App instance = new do_TencentWX_App();

	public static do_TencentWX_App getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public String getTypeID() {
		return "do_TencentWX";
	}
}
