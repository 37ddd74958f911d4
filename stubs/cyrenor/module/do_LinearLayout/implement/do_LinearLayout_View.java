// Stand-in for the do_LinearLayout UI module's view of the script-host framework, which no registry serves: a plain view.
package cyrenor.module.do_LinearLayout.implement;

import android.content.Context;
import android.view.View;

import core.interfaces.DoIUIModuleView;

public class do_LinearLayout_View extends View implements DoIUIModuleView {
	public do_LinearLayout_View(Context context) {
		super(context);
	}
}
