// Stand-in for the script-host framework (served by no registry): the view of a script page.
package core.interfaces;

public interface DoIPageView {
}
