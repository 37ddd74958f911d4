// Stand-in for the script-host framework (served by no registry): a group that builds UI modules by type id.
package core.interfaces;

import core.object.DoUIModule;

public interface DoIUIModuleGroup {
	/** Returns null when the group does not know the type id. */
	DoUIModule createUIModule(String _typeID) throws Exception;

	DoIUIModuleView createUIModuleView(DoUIModule _uiModule) throws Exception;
}
