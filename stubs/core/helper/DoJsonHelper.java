// Stand-in for the script-host framework's JSON helper (the framework is served by no registry): reads on org.json.
package core.helper;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoJsonHelper {
	/** The object under the key, or null when the key holds none. */
	public static JSONObject getJSONObject(JSONObject _json, String _key) {
		return _json.optJSONObject(_key);
	}

	/** The array under the key, or null when the key holds none. */
	public static JSONArray getJSONArray(JSONObject _json, String _key) {
		return _json.optJSONArray(_key);
	}

	/** The value under the key as text, or the default when the key is missing. */
	public static String getString(JSONObject _json, String _key, String _default) {
		return _json.optString(_key, _default);
	}

	/** The value under the key as a number, or the default when the key is missing or no number. */
	public static int getInt(JSONObject _json, String _key, int _default) {
		return _json.optInt(_key, _default);
	}

	/** The value itself as text (a JSON value as its JSON text), or the default when it is null. */
	public static String getText(Object _value, String _default) {
		return _value == null ? _default : _value.toString();
	}
}
