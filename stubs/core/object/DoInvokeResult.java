// Stand-in for the script-host framework (served by no registry): the value a module method or event hands to the script.
package core.object;

import org.json.JSONObject;

public class DoInvokeResult {
	private Object result;

	/** The key names the module that answers; the stand-in needs no look-up by it. */
	public DoInvokeResult(String _uniqueKey) {
	}

	public void setResultNode(JSONObject _node) {
		result = _node;
	}

	public void setResultText(String _text) {
		result = _text;
	}

	public void setResultFloat(double _value) {
		result = _value;
	}

	public void setResultInteger(int _value) {
		result = _value;
	}

	/** The value last set, or null when none was. */
	public Object getResult() {
		return result;
	}
}
