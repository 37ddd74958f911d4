package com.quanolix.ibv.db.util;

import android.database.Cursor;

/**
 * Turns the cursor's current row into one T; it is called once per row.
 */
public interface RowProcessor<T> {

	/**
	 * <p>
	 * The provided {@link Cursor} should <em>not</em> be moved in
	 * any way by this method.
	 * </p>
	 * 
	 * @param cursor
	 *            <code>Cursor.moveToNext()</code> has been called on this object.
	 * @return An initialized object.
	 */
	public T process(Cursor cursor);
}
