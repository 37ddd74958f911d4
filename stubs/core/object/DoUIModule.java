// Stand-in for the script-host framework (served by no registry): the base of a UI module placed on a page.
package core.object;

import core.interfaces.DoIPage;
import core.interfaces.DoIUIModuleView;

public abstract class DoUIModule {
	// set by DoUIModuleFactory when it creates the module
	String typeID;
	DoIPage currentPage;
	DoIUIModuleView view;

	public String getTypeID() {
		return typeID;
	}

	public DoIPage getCurrentPage() {
		return currentPage;
	}

	public DoIUIModuleView getView() {
		return view;
	}
}
