// Stand-in for the do_ExpandableListView UI module's view of the script-host framework, which no registry serves: a plain view.
package cyrenor.module.do_ExpandableListView.implement;

import android.content.Context;
import android.view.View;

import core.interfaces.DoIUIModuleView;

public class do_ExpandableListView_View extends View implements DoIUIModuleView {
	public do_ExpandableListView_View(Context context) {
		super(context);
	}
}
