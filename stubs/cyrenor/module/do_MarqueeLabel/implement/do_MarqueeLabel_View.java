// Stand-in for the do_MarqueeLabel UI module's view of the script-host framework, which no registry serves: a plain view.
package cyrenor.module.do_MarqueeLabel.implement;

import android.content.Context;
import android.view.View;

import core.interfaces.DoIUIModuleView;

public class do_MarqueeLabel_View extends View implements DoIUIModuleView {
	public do_MarqueeLabel_View(Context context) {
		super(context);
	}
}
