// Stand-in for the do_SlideView UI module's view of the script-host framework, which no registry serves: a plain view.
package cyrenor.module.do_SlideView.implement;

import android.content.Context;
import android.view.View;

import core.interfaces.DoIUIModuleView;

public class do_SlideView_View extends View implements DoIUIModuleView {
	public do_SlideView_View(Context context) {
		super(context);
	}
}
