/*
 * Stores every key lower-cased and lower-cases lookups the same way, so "UserId" and "USERID"
 * reach one entry; the fixed English locale maps "ID" to "id" whatever the device language.
 */
package com.quanolix.ibv.db.util;

import java.util.HashMap;
import java.util.Locale;

/**
 * A row of a query: column names are matched whatever their case.
 */
public class CaseInsensitiveHashMap extends HashMap<String, Object> {

	private static final long serialVersionUID = -2848100435296897392L;

	@Override
	public Object put(String key, Object value) {
		return super.put(key.toLowerCase(Locale.ENGLISH), value);
	}

	@Override
	public Object get(Object key) {
		// String.valueOf turns a null key into "null", so get(null) looks up that text instead of
		// throwing.
		return super.get(String.valueOf(key).toLowerCase(Locale.ENGLISH));
	}

	@Override
	public boolean containsKey(Object key) {
		return super.containsKey(String.valueOf(key).toLowerCase(Locale.ENGLISH));
	}
}
