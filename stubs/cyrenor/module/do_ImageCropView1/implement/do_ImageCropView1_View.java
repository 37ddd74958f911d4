// Stand-in for the do_ImageCropView1 UI module's view of the script-host framework, which no registry serves: a plain view.
package cyrenor.module.do_ImageCropView1.implement;

import android.content.Context;
import android.view.View;

import core.interfaces.DoIUIModuleView;

public class do_ImageCropView1_View extends View implements DoIUIModuleView {
	public do_ImageCropView1_View(Context context) {
		super(context);
	}
}
