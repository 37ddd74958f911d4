// Stand-in for the script-host framework (served by no registry): a script page, on which UI modules are placed.
package core.interfaces;

public interface DoIPage {
	/** The page's view; it is an Android Context, which the module views are built on. */
	DoIPageView getPageView();
}
