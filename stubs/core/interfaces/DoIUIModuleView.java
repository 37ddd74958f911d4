// Stand-in for the script-host framework (served by no registry): the view of a UI module.
package core.interfaces;

public interface DoIUIModuleView {
}
