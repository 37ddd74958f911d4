// Stand-in for the do_SlideListView UI module's view of the script-host framework, which no registry serves: a plain view.
package cyrenor.module.do_SlideListView.implement;

import android.content.Context;
import android.view.View;

import core.interfaces.DoIUIModuleView;

public class do_SlideListView_View extends View implements DoIUIModuleView {
	public do_SlideListView_View(Context context) {
		super(context);
	}
}
