// Stand-in for the do_ProgressBar1 UI module's view of the script-host framework, which no registry serves: a plain view.
package cyrenor.module.do_ProgressBar1.implement;

import android.content.Context;
import android.view.View;

import core.interfaces.DoIUIModuleView;

public class do_ProgressBar1_View extends View implements DoIUIModuleView {
	public do_ProgressBar1_View(Context context) {
		super(context);
	}
}
