// Stand-in for the script-host framework (served by no registry): creates multiton modules through the registered groups.
package core.object;

import core.interfaces.DoIMultitonModuleGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DoMultitonModuleFactory {
	private final List<DoIMultitonModuleGroup> groups = new CopyOnWriteArrayList<DoIMultitonModuleGroup>();

	public void registGroup(DoIMultitonModuleGroup _group) {
		groups.add(_group);
	}

	/** Asks each group in turn for the type id; null when no group knows it. */
	public DoMultitonModule createMultitonModule(String _typeID) throws Exception {
		for (DoIMultitonModuleGroup group : groups) {
			DoMultitonModule module = group.createMultitonModule(_typeID);
			if (module != null)
				return module;
		}
		return null;
	}
}
