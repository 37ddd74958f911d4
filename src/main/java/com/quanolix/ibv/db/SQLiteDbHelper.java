/*
 * SQLite-backed DbHelper on Android. query opens a readable database, runs rawQuery with string
 * arguments, turns each row into a map through the shared MapRowProcessor, and closes the cursor.
 * The opened database is kept in a field so that close and dispose can release it later.
 */
package com.quanolix.ibv.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quanolix.ibv.android.application.ActivityCollections;
import com.quanolix.ibv.db.util.MapRowProcessor;
import com.quanolix.ibv.log.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SQLiteDbHelper extends SQLiteOpenHelper implements DbHelper {
	/**
	 * onCreate and onUpgrade are empty, so the tables must already exist in dbFile; this version
	 * number creates or migrates nothing.
	 */
	private static final int DB_VERSION = 1;
	public final static MapRowProcessor MAP_ROW_PROCESSOR = new MapRowProcessor();

	public SQLiteDbHelper(Context context, String dbFile) {
		// The context argument is not used; the helper is bound to whichever activity
		// ActivityCollections reports as current when it is constructed.
		super(ActivityCollections.getInstance().currentActivity(), dbFile,
				null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Null until the first query; it then holds the database that close releases.
	 */
	private SQLiteDatabase db = null;

	@Override
	public List<Map<String, Object>> query(String sql, String[] params)
			throws SQLException {
		List<Map<String, Object>> result = new LinkedList<Map<String, Object>>();
		Cursor cursor = null;
		try {
			db = getReadableDatabase();

			cursor = db.rawQuery(sql, params);

			result = convert2List(cursor);

		} catch (SQLException ex) {
			Logger.e(getClass(), ex.getMessage());
		} finally {
			// Only the cursor is closed here; the database stays open until close or dispose.
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	@Override
	public boolean update(String sql, Object[] params) throws SQLException {
		return false;
	}

	@Override
	public boolean delete(String sql, Object[] params) throws SQLException {
		return false;
	}

	@Override
	public Long insert(String sql) throws SQLException {
		return insert(sql, null);
	}

	@Override
	public Long insert(String sql, Object[] params) {
		return null;
	}

	@Override
	public void close() {
		// Does nothing if no query has run; any error while closing is logged and swallowed.
		if (db != null) {
			try {
				db.close();
			} catch (Exception ex) {
				Logger.e(getClass(), ex.getMessage());
			}
		}
	}

	@Override
	public void dispose() {
		close();
	}

	private List<Map<String, Object>> convert2List(Cursor cursor) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// moveToNext positions the cursor before each call, as RowProcessor requires; an empty
		// cursor yields an empty list.
		while (cursor.moveToNext()) {
			list.add(MAP_ROW_PROCESSOR.process(cursor));
		}
		return list;
	}

}
