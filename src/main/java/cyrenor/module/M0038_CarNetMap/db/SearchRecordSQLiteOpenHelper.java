/*
 * Creates and opens the search_history.db SQLite file that holds the records table SearchRecordDao
 * reads and writes.
 */
package cyrenor.module.M0038_CarNetMap.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchRecordSQLiteOpenHelper extends SQLiteOpenHelper {
	 /**
     * 数据库名称
     */
    private static final String DB_NAME = "search_history.db";
    /**
     * 当前数据库的版本
     */
    private static final int DB_VERSION = 1;
	
	/*
     * records(id, addr, loc, lng, lat)
     */
	public SearchRecordSQLiteOpenHelper(Context context) {
		// The file is opened on the first getReadableDatabase or getWritableDatabase call, and
		// onCreate runs when it is new.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps ids rising and never reused, which the order by id desc trim in
		// SearchRecordDao depends on. SQLite gives varchar columns text affinity without enforcing
		// their length.
		String sqlStr = "CREATE TABLE IF NOT EXISTS records (id INTEGER PRIMARY KEY AUTOINCREMENT, addr varchar(50),loc varchar(50),lng varchar(20),lat varchar(20));";
		db.execSQL(sqlStr);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
