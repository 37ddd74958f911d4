// Stand-in for the script-host framework's service container (the framework is served by no registry):
// it keeps the page factory, the module factories with their registered groups, and the page view factory.
package core;

import core.interfaces.DoIPageFactory;
import core.object.DoMultitonModuleFactory;
import core.object.DoSingletonModuleFactory;
import core.object.DoUIModuleFactory;

public class DoServiceContainer {
	private static DoIPageFactory pageFactory;
	private static final DoUIModuleFactory uiModuleFactory = new DoUIModuleFactory();
	private static final DoSingletonModuleFactory singletonModuleFactory = new DoSingletonModuleFactory();
	private static final DoMultitonModuleFactory multitonModuleFactory = new DoMultitonModuleFactory();
	private static final DoPageViewFactory pageViewFactory = new DoPageViewFactory();

	public static void setPageFactory(DoIPageFactory _pageFactory) {
		pageFactory = _pageFactory;
	}

	public static DoIPageFactory getPageFactory() {
		return pageFactory;
	}

	public static DoUIModuleFactory getUIModuleFactory() {
		return uiModuleFactory;
	}

	public static DoSingletonModuleFactory getSingletonModuleFactory() {
		return singletonModuleFactory;
	}

	public static DoMultitonModuleFactory getMultitonModuleFactory() {
		return multitonModuleFactory;
	}

	public static DoPageViewFactory getPageViewFactory() {
		return pageViewFactory;
	}
}
