// Stand-in for the script-host framework (served by no registry): the base of a singleton module that page scripts call.
package core.object;

import core.interfaces.DoIScriptEngine;

import java.util.UUID;

import org.json.JSONObject;

public abstract class DoSingletonModule {
	private final String uniqueKey = UUID.randomUUID().toString();
	private final DoEventCenter eventCenter = new DoEventCenter();

	/** Returns false: the base knows no method. A module returns true for the methods it runs. */
	public boolean invokeSyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
		return false;
	}

	/** Returns false: the base knows no method. A module returns true for the methods it runs. */
	public boolean invokeAsyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, String _callbackFuncName) throws Exception {
		return false;
	}

	public String getUniqueKey() {
		return uniqueKey;
	}

	public DoEventCenter getEventCenter() {
		return eventCenter;
	}
}
