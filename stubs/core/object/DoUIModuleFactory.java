// Stand-in for the script-host framework (served by no registry): creates UI modules through the registered groups.
package core.object;

import core.DoServiceContainer;
import core.interfaces.DoIUIModuleGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DoUIModuleFactory {
	private final List<DoIUIModuleGroup> groups = new CopyOnWriteArrayList<DoIUIModuleGroup>();

	public void registGroup(DoIUIModuleGroup _group) {
		groups.add(_group);
	}

	/**
	 * Asks each group in turn for the type id; the first module given is placed on a page of the
	 * current Activity and gets its view from the same group. Null when no group knows the type id.
	 */
	public DoUIModule createUIModule(String _typeID) throws Exception {
		for (DoIUIModuleGroup group : groups) {
			DoUIModule module = group.createUIModule(_typeID);
			if (module != null) {
				module.typeID = _typeID;
				module.currentPage = DoServiceContainer.getPageFactory().createPage(DoServiceContainer.getPageViewFactory().getAppContext());
				module.view = group.createUIModuleView(module);
				return module;
			}
		}
		return null;
	}
}
