// Stand-in for the do_TencentWebView UI module's view of the script-host framework, which no registry serves: a plain view.
package cyrenor.module.do_TencentWebView.implement;

import android.content.Context;
import android.view.View;

import core.interfaces.DoIUIModuleView;

public class do_TencentWebView_View extends View implements DoIUIModuleView {
	public do_TencentWebView_View(Context context) {
		super(context);
	}
}
