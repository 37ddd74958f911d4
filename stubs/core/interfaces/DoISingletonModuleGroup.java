// Stand-in for the script-host framework (served by no registry): a group that builds singleton modules by type id.
package core.interfaces;

import core.object.DoSingletonModule;

public interface DoISingletonModuleGroup {
	/** Returns null when the group does not know the type id. */
	DoSingletonModule createSingletonModule(DoIScriptEngine _scriptEngine, String _typeID) throws Exception;
}
