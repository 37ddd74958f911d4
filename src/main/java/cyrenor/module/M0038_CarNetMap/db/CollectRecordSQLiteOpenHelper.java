/*
 * Opens the SQLite database file of collected places at version 1. On first creation it makes one
 * table of rows with an auto-increment id and the place's text fields.
 */
package cyrenor.module.M0038_CarNetMap.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of saved places, the twin of SearchRecordSQLiteOpenHelper.
 */
public class CollectRecordSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "collect_places.db";
    private static final int DB_VERSION = 1;

    /*
     * collects(id, addr, loc, lng, lat)
     */
    public CollectRecordSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing table alone. SQLite does not enforce the varchar
        // lengths.
        db.execSQL("CREATE TABLE IF NOT EXISTS collects (id INTEGER PRIMARY KEY AUTOINCREMENT, addr varchar(50),loc varchar(50),lng varchar(20),lat varchar(20));");
    }

    /**
     * With DB_VERSION fixed at 1, this method is never reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
