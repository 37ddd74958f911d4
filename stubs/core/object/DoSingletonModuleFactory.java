// Stand-in for the script-host framework (served by no registry): creates singleton modules through the registered groups.
package core.object;

import core.interfaces.DoIScriptEngine;
import core.interfaces.DoISingletonModuleGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DoSingletonModuleFactory {
	private final List<DoISingletonModuleGroup> groups = new CopyOnWriteArrayList<DoISingletonModuleGroup>();

	public void registGroup(DoISingletonModuleGroup _group) {
		groups.add(_group);
	}

	/** Asks each group in turn for the type id; null when no group knows it. */
	public DoSingletonModule createSingletonModule(DoIScriptEngine _scriptEngine, String _typeID) throws Exception {
		for (DoISingletonModuleGroup group : groups) {
			DoSingletonModule module = group.createSingletonModule(_scriptEngine, _typeID);
			if (module != null)
				return module;
		}
		return null;
	}
}
