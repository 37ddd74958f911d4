/*
 * Turns the cursor's current row into a map from each column name to a value. The value's Java
 * type follows the column's SQLite storage class: byte[], Float, Integer or String.
 */
package com.quanolix.ibv.db.util;

import android.database.Cursor;

import java.util.Map;

public class MapRowProcessor implements RowProcessor<Map<String, Object>> {
	@Override
	public Map<String, Object> process(Cursor cursor) {
		Map<String, Object> result = new CaseInsensitiveHashMap();
		int cols = cursor.getColumnCount();
		for (int i = 0; i < cols; i++) {
			String columnName = cursor.getColumnName(i);
			Object value = null;
			int type = cursor.getType(i);
			switch (type) {
			case Cursor.FIELD_TYPE_BLOB:
				value = cursor.getBlob(i);
				break;
			case Cursor.FIELD_TYPE_FLOAT:
				value = cursor.getFloat(i);
				break;
			case Cursor.FIELD_TYPE_INTEGER:
				// Integer columns are read with getInt, so values come back as Integer, not Long.
				value = cursor.getInt(i);
				break;
			case Cursor.FIELD_TYPE_STRING:
				value = cursor.getString(i);
				break;
			// FIELD_TYPE_NULL falls through to here, so the column is still put in the map with a
			// null value.
			default:
				break;
			}

			result.put(columnName, value);
		}

		return result;
	}
}
