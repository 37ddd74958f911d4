// Stand-in for the do_ProgressBar2 UI module's view of the script-host framework, which no registry serves: a plain view.
package cyrenor.module.do_ProgressBar2.implement;

import android.content.Context;
import android.view.View;

import core.interfaces.DoIUIModuleView;

public class do_ProgressBar2_View extends View implements DoIUIModuleView {
	public do_ProgressBar2_View(Context context) {
		super(context);
	}
}
