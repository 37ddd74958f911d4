// Stand-in for the do_ScrollView UI module's view of the script-host framework, which no registry serves: a plain view.
package cyrenor.module.do_ScrollView.implement;

import android.content.Context;
import android.view.View;

import core.interfaces.DoIUIModuleView;

public class do_ScrollView_View extends View implements DoIUIModuleView {
	public do_ScrollView_View(Context context) {
		super(context);
	}
}
