// Stand-in for the script-host framework (served by no registry): the page script's engine, which the host hands in.
package core.interfaces;

import core.object.DoInvokeResult;

public interface DoIScriptEngine {
	/** Calls the named script function with the result of an asynchronous method. */
	void callback(String _callbackFuncName, DoInvokeResult _invokeResult);
}
