// Stand-in for the script-host framework's frame (the framework is served by no registry): it starts the
// framework's part that the modules use. The script roots name where the real frame reads its pages; the
// stand-in runs no scripts (the host calls the modules itself), so it does not read them.
package frame;

import core.DoServiceContainer;

public class DoServiceFrame {
	public static void init(String _sourceRootPath, String _mappingSourceRootPath, String _initDataRootPath, String _dataRootPath, boolean isCloseMainActivity) throws Exception {
		DoServiceContainer.getPageViewFactory().followActivities();
	}
}
