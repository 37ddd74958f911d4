// Stand-in for the script-host framework (served by no registry): builds the script pages.
package core.interfaces;

import android.app.Activity;

public interface DoIPageFactory {
	/** A page shown in the given Activity. */
	DoIPage createPage(Activity _activity);
}
