// Stand-in for the script-host framework (served by no registry): a module's part that runs when the app is created.
package core.interfaces;

import android.content.Context;

public interface DoIAppDelegate {
	void onCreate(Context context);

	String getTypeID();
}
