// Stand-in for a hybrid-app framework's callback context (package cordova, served by no registry): SysApp
// only keeps one, as a field with its getter and setter, so the type alone is enough.
package cordova;

public class CallbackContext {
}
