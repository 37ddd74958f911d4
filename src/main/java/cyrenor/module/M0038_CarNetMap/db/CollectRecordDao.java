/*
 * Keeps a saved-address list in the collects table behind one shared instance, each entry passed
 * in and returned as a comma-joined string of address, location text, longitude and latitude.
 * addRecord first calls isHasRecord, which removes rows with the same address, and then calls the
 * trim step before inserting. Reads rebuild the comma-joined strings page by page, in full, or
 * filtered by address text. Methods open a handle from the helper into the shared collectsDb
 * field, reassigning it on each call.
 */
package cyrenor.module.M0038_CarNetMap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import core.DoServiceContainer;

import cyrenor.module.M0038_CarNetMap.entity.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class CollectRecordDao {
	/*
	 * 思路： 1. 封装了对表的操作:增、删、查等 2. 提供一个获取数据的方法,根据页号获取列表 3. 总记录数 4. 总页数
	 * 
	 * 逻辑： 最多只能保持50条记录，使用的时候，如果数据库超过50条，则删除多余的旧数据，然后新增一条。默认只能获取最新的50条
	 * 单表查询，需要获取下的指定列数据： collectsDb.query(tableName, columns, selection, selectionArgs,
	 * groupBy, having, orderBy, limit);
	 */

	private final String TAG = "CollectRecordDao";
	/**
	 * Cap used by deleteOldRecord: rows past the newest 50 by id are removed, along with any rows
	 * sharing their address, and the insert comes after that.
	 */
	private final int ALLOW_MAX_RECORDS = 50;
	/**
	 * Rows per page in getRecordsList.
	 */
	private final int PAGE_NUM = 5;
	/**
	 * Highest valid currPage, set by each getRecordsList call; it stays 0 until the first call.
	 */
	private int totalPage;// 总页数
	private long totalRecords;// 总记录数

	/**
	 * Assigned in the constructor and used by every method to open its database handles.
	 */
	private static CollectRecordSQLiteOpenHelper collectHelper;
	private SQLiteDatabase collectsDb;
	/**
	 * Created when the class loads, so the constructor's DoServiceContainer lookup must already
	 * return an app context by the first use of this class.
	 */
	private static CollectRecordDao instance = new CollectRecordDao();

	public int getTotalPage() {
		return totalPage;
	}

	public static CollectRecordDao getInstance() {
		return instance;
	}

	private CollectRecordDao() {
		// 一次性使用app的上下文,不用重复创建
		Context app = DoServiceContainer.getPageViewFactory().getAppContext()
				.getApplicationContext();
		// 创建数据帮助类实现实例化
		collectHelper = new CollectRecordSQLiteOpenHelper(app);
	}

	/*
	 * 插入一条数据，前提是先判断表总记录数：>50，删除最早插入的数据，然后插入最新数据。
	 */
	public void addRecord(String record) {
		// Expected as addr,loc,lng,lat. Java's split drops trailing empty parts, so "Home,,,"
		// gives one element, and only addr is stored while the other columns are left unset.
		String infos[] = record.split(",");
		/*
		 * 注意:当新增的是一条已经存在的，则不再添加 如果是新的就直接添加
		 */
		if (!isHasRecord(record)) {
			deleteOldRecord();// 先删除超出上限的旧数据
			// 获得数据库操作对象
			collectsDb = collectHelper.getReadableDatabase();
			// 封装数据
			ContentValues values = new ContentValues();
			values.put("addr", infos[0]);
			if (infos.length >= 4) {
				values.put("loc", infos[1]);
				values.put("lng", infos[2]);
				values.put("lat", infos[3]);
			}
			collectsDb.insert("collects", null, values);// 新增一条记录
			Log.e(TAG, "insert---->" + record);
			// 关闭
			collectsDb.close();
		}
	}

	/*
	 * 如果超过50个，则删除最早的多余数据
	 */
	private void deleteOldRecord() {
		// 先删除最早的数据
		String sql = "delete from collects where (select count(*) from collects ) > "
				+ ALLOW_MAX_RECORDS
				+ " and addr in (select addr from collects order by id desc limit "
				+ "(select count(*) from collects) " + "offset "
				+ ALLOW_MAX_RECORDS + " )";
		// 删除旧数据,获得可操作的数据库对象
		collectsDb = collectHelper.getWritableDatabase();
		// With 53 rows, the inner select skips the newest 50 by id and yields the addresses of the
		// oldest 3, and every row holding one of those addresses is deleted. At 50 rows or fewer
		// the count test is false and nothing is removed.
		collectsDb.execSQL(sql);
		Log.e(TAG, "delete olds---->");
		// 关闭
		collectsDb.close();
	}

	/*
	 * 判断是否有该数据,如果有，则尝试删除历史数据
	 */
	public boolean isHasRecord(String record) {
		// Only the text before the first comma decides a match, so the same address with other
		// coordinates counts as the same record.
		String key = record.split(",")[0];
		boolean isHasRecord = false;
		// 获取操作数据库对象
		collectsDb = collectHelper.getReadableDatabase();
		// 获取表数据
		Cursor c = collectsDb.query("collects", null, null, null, null, null,
				null);
		while (c.moveToNext()) {
			// Each match is deleted by id through deleteRecordByField while the cursor is still
			// walking, so every row with this address goes, not just the first.
			if (key.equals(c.getString(c.getColumnIndexOrThrow("addr")))) {// 存在相同的记录
				isHasRecord = true;
				// 删除
				deleteRecordByField("id",
						c.getInt(c.getColumnIndexOrThrow("id")));// 删除一条记录
			}
		}
		// 关闭
		collectsDb.close();
		return isHasRecord;
	}

	/*
	 * 判断是否有该数据,取决于找到的地址和坐标点一致
	 */
	public boolean isHasSameRecord(SearchItem si) {
		boolean isHasRecord = false;
		// 获取操作数据库对象
		collectsDb = collectHelper.getReadableDatabase();
		// 获取表数据
		Cursor c = collectsDb.query("collects", null, null, null, null, null,
				null);
		while (c.moveToNext()) {
			try {
				// All four fields must be equal. A null column makes equals false, while a null
				// SearchItem field throws; that exception is caught for this row and the scan
				// moves on.
				if (si.addr.equals(c.getString(c.getColumnIndexOrThrow("addr")))
						&& si.loc.equals(c.getString(c.getColumnIndexOrThrow("loc")))
						&& si.lng.equals(c.getString(c.getColumnIndexOrThrow("lng")))
						&& si.lat.equals(c.getString(c.getColumnIndexOrThrow("lat")))) {
					isHasRecord = true;
					// Stops at the first full match.
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 关闭
		collectsDb.close();
		return isHasRecord;
	}

	/*
	 * 查询分页数据, 其中，传入的参数:当前页数,跟实际页数刚好相反 从总页数开始,这个数据需要自己计算
	 */
	public List<String> getRecordsList(int currPage) {

		String limit = "";// 查询条件
		// 获取总记录数
		totalRecords = getTotalRecords();
		// 总页数: the last currPage
		totalPage = (int) ((totalRecords - 1) / PAGE_NUM);
		// currPage counts back from the end of the table. With 12 rows, totalPage=2 and
		// residueRecords=3. Then currPage 0 gives LIMIT "7,5", currPage 1 gives "2,5", and
		// currPage 2 gives current=-3, which becomes "0,2".
		int realCurrPage = totalPage - currPage;
		// 剩余记录数:放在第一页中
		int residueRecords = (int) ((totalPage + 1) * PAGE_NUM - totalRecords);
		List<String> recordsList = new ArrayList<String>();
		// 获取操作数据库对象
		collectsDb = collectHelper.getReadableDatabase();
		// 当前查询的起始位置和记录数需要做调整
		int current = realCurrPage * PAGE_NUM - residueRecords;
		// 我们存储是从1开始，而显示也是从最新开始从1开始.为避免混淆，数据集合都从0开始
		limit = current + "," + PAGE_NUM;
		// 特殊情况处理，第一页没有那么多，需要调整
		if (current <= 0) {
			limit = 0 + "," + (current + PAGE_NUM);
			// For an empty table, totalPage is (0-1)/5, which truncates to 0, and residueRecords
			// is 5, so currPage 0 gives current -5 and returns an empty list here. A currPage past
			// totalPage also ends here: with 12 rows, currPage 3 gives current -8.
			if (current + PAGE_NUM <= 0) {
				collectsDb.close();// 关闭
				return recordsList;
			}
		}

		// 获取表数据
		Cursor c = collectsDb.query("collects", null, null, null, null, null,
				null, limit);
		while (c.moveToNext()) {
			String addr = c.getString(c.getColumnIndexOrThrow("addr"));
			String loc = c.getString(c.getColumnIndexOrThrow("loc"));
			String lng = c.getString(c.getColumnIndexOrThrow("lng"));
			String lat = c.getString(c.getColumnIndexOrThrow("lat"));

			// Rebuilt in the same addr,loc,lng,lat order that addRecord splits, and a null column
			// is appended as the text null.
			recordsList.add(addr + "," + loc + "," + lng + "," + lat);// 添加数据
			Log.e(TAG, "query---->" + addr + "," + loc);
		}

		// 关闭
		collectsDb.close();
		return recordsList;
	}

	/*
	 * 查询所有数据,类似，查询历史数据，弹出历史记录列表使用
	 */
	public List<String> getAllRecordsList() {
		List<String> recordsList = new ArrayList<String>();
		// 获取操作数据库对象
		collectsDb = collectHelper.getReadableDatabase();

		// 获取表数据
		Cursor c = collectsDb.query("collects", null, null, null, null, null,
				null);
		while (c.moveToNext()) {
			String addr = c.getString(c.getColumnIndexOrThrow("addr"));
			String loc = c.getString(c.getColumnIndexOrThrow("loc"));
			String lng = c.getString(c.getColumnIndexOrThrow("lng"));
			String lat = c.getString(c.getColumnIndexOrThrow("lat"));

			recordsList.add(addr + "," + loc + "," + lng + "," + lat);// 添加数据
			Log.e(TAG, "query---->" + addr + "," + loc);
		}
		// 关闭
		collectsDb.close();

		return recordsList;
	}

	/*
	 * 模糊搜索匹配 属性：addr
	 */
	public List<String> querySimlarRecord(String record) {
		// Contains-match on the address part only. Any % or _ in the key also acts as a LIKE
		// wildcard, and only addr and loc come back.
		String key = record.split(",")[0];
		String sql = "select * from collects where addr like ? order by addr ";

		List<String> similarRecords = new ArrayList<String>();
		// 获取匹配记录
		Cursor c = collectHelper.getReadableDatabase().rawQuery(sql,
				new String[] { "%" + key + "%" });
		while (c.moveToNext()) {
			String addr = c.getString(c.getColumnIndexOrThrow("addr"));
			String loc = c.getString(c.getColumnIndexOrThrow("loc"));
			similarRecords.add(addr + "," + loc);
		}
		return similarRecords;
	}

	/*
	 * 删除所有数据
	 */
	public void deleteAllRecords() {
		collectsDb = collectHelper.getWritableDatabase();
		String sql = "delete from collects";
		collectsDb.execSQL(sql);
		Log.e(TAG, "clean all---->");
		// 关闭
		collectsDb.close();
	}

	/*
	 * 根据规则，删除指定记录 如：删除属性为addr等于搜索的关键字的记录
	 */
	public <T> void deleteRecordByField(String filed, T value) {
		// Rows are matched on the field named, with the value as text. Any exception is printed, and
		// the database is closed in finally.
		try {
			collectsDb = collectHelper.getWritableDatabase();
			// The column name is joined into the clause as given, while the value is bound after
			// String.valueOf, so an int id 7 is sent as "7".
			String sql = filed + "=?";
			String[] sqlValue = { String.valueOf(value) };
			collectsDb.delete("collects", sql, sqlValue);
			Log.e(TAG, "deleteRecordByField---->");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 关闭
			collectsDb.close();
		}
	}

	/*
	 * 获取当前总记录数
	 */
	public Long getTotalRecords() {
		// 获取操作数据库对象
		collectsDb = collectHelper.getReadableDatabase();

		// count(*) always returns one row, even for an empty table, so moveToFirst succeeds and
		// column 0 holds the count.
		String sql = "select count(*)from collects";
		Long count;
		// 获得总记录数
		Cursor c = collectsDb.rawQuery(sql, null);
		c.moveToFirst();
		count = c.getLong(0);
		if (count == null) {
			count = 0L;
		}
		return count;
	}
}
