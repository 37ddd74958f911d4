// Stand-in for the script-host framework (served by no registry): a group that builds multiton modules by type id.
package core.interfaces;

import core.object.DoMultitonModule;

public interface DoIMultitonModuleGroup {
	/** Returns null when the group does not know the type id. */
	DoMultitonModule createMultitonModule(String _typeID) throws Exception;
}
