/*
 * Wraps one JSONObject and reads values from it by dot-separated paths, returning defaults instead
 * of throwing. get walks the path through nested objects. Each typed getter then passes the raw
 * value through obj2obj, which converts between numbers, numeric strings and booleans, or yields
 * null. The primitive getters turn null into false or zero, while getString, getDictionary and
 * getArray return null. The wrapped object is the only state and setJSONObject can replace it at
 * any time.
 */
package cyrenor.module.M0038_CarNetMap.utils;

import android.annotation.SuppressLint;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONWrapper {

	private JSONObject mJsonObject = null;

	public JSONWrapper() {
	};

	public JSONWrapper(JSONObject jsonObject) {
		setJSONObject(jsonObject);
	}

	public void setJSONObject(JSONObject jsonObject) {
		mJsonObject = jsonObject;
	}

	public JSONObject getJSONObject() {
		return mJsonObject;
	}

	/**
	 * Every path segment except the last must land on a JSONObject. So "a.b" on {"a":{"b":3}}
	 * returns 3, while "a.b.c" returns null because 3 is not an object. Array elements cannot be
	 * reached by path.
	 */
	public Object get(String name) {
		Object ret = null;

		if (mJsonObject == null)
			return ret;

		try {
			Object rootNode = mJsonObject;

			String[] keys = name.split("\\.");

			for (String key : keys) {
				if (rootNode instanceof JSONObject == false)
					return null;

				ret = ((JSONObject) rootNode).get(key);

				rootNode = ret;
			}

		} catch (Exception e) {
			// A missing key makes JSONObject.get throw, and that ends here as null.
			ret = null;
		}
		return ret;
	}

	public boolean getBool(String name) {
		Object ret = get(name);

		ret = obj2obj(ret, Boolean.class);

		return ret == null ? false : (Boolean) ret;
	}

	public int getInt(String name) {
		Object ret = get(name);

		ret = obj2obj(ret, Integer.class);

		return ret == null ? 0 : (Integer) ret;
	}

	public long getLong(String name) {
		Object ret = get(name);

		ret = obj2obj(ret, Long.class);

		return ret == null ? 0 : (Long) ret;
	}

	public float getFloat(String name) {
		Object ret = get(name);

		ret = obj2obj(ret, Float.class);

		return ret == null ? 0.0f : (Float) ret;
	}

	public double getDouble(String name) {
		Object ret = get(name);

		ret = obj2obj(ret, Double.class);

		return ret == null ? 0.0 : (Double) ret;
	}

	public String getString(String name) {
		Object ret = get(name);

		return (String) obj2obj(ret, String.class);
	}

	public JSONWrapper getDictionary(String name) {
		Object ret = get(name);

		ret = obj2obj(ret, JSONObject.class);
		// The new wrapper holds the same nested JSONObject reference that was read out of this
		// one.
		return ret == null ? null : new JSONWrapper((JSONObject) ret);
	}

	public JSONArray getArray(String name) {
		Object ret = get(name);

		return (JSONArray) obj2obj(ret, JSONArray.class);
	}

	/**
	 * Returns obj unchanged when it already has type cls. Numbers convert through the Number
	 * accessors, so getInt on 3.9 gives 3. Strings are parsed, so "42" gives 42, but "3.9" fails
	 * Integer.valueOf and gives null. Booleans accept a case-insensitive "true" or a non-zero
	 * number, and any other value, such as a nested object, gives false rather than null. A String
	 * target is produced only from numbers.
	 */
	@SuppressLint("DefaultLocale")
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object obj2obj(Object obj, Class cls) {
		if (obj == null)
			return null;

		if (cls.isInstance(obj))
			return obj;

		if (String.class.isAssignableFrom(cls)) {
			if (obj instanceof Number)
				return ((Number) obj).toString();

		} else if (Number.class.isAssignableFrom(cls)) {
			if (obj instanceof Number) {
				if (Long.class.isAssignableFrom(cls))
					return ((Number) obj).longValue();
				else if (Integer.class.isAssignableFrom(cls))
					return ((Number) obj).intValue();
				else if (Float.class.isAssignableFrom(cls))
					return ((Number) obj).floatValue();
				else if (Double.class.isAssignableFrom(cls))
					return ((Number) obj).doubleValue();
			}
			if (obj instanceof String) {
				try {
					if (Long.class.isAssignableFrom(cls))
						return Long.valueOf((String) obj);
					else if (Integer.class.isAssignableFrom(cls))
						return Integer.valueOf((String) obj);
					else if (Float.class.isAssignableFrom(cls))
						return Float.valueOf((String) obj);
					else if (Double.class.isAssignableFrom(cls))
						return Double.valueOf((String) obj);

				} catch (Exception e) {
					return null;
				}
			}

		} else if (Boolean.class.isAssignableFrom(cls)) {
			boolean v = false;
			if (obj instanceof String) {
				if (((String) obj).toLowerCase().equals("true"))
					v = true;
				else
					v = false;
			} else if (obj instanceof Number) {
				if (((Number) obj).doubleValue() != 0)
					v = true;
				else
					v = false;
			}
			return v;
		}

		return null;
	}

}
