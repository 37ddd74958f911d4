/*
 * Keeps a search history in the records table behind one shared instance, storing each entry's
 * address, location text, longitude and latitude from a comma-joined string. addRecord calls
 * isHasRecord, which removes earlier rows with the same address, then trims the table and inserts.
 * A repeated search therefore moves to the newest id. Reads rebuild the comma-joined strings page
 * by page, in full, or filtered by address text, and methods reassign the shared recordsDb field
 * to a fresh helper handle on each call.
 */
package cyrenor.module.M0038_CarNetMap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import core.DoServiceContainer;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordDao {
	/*
	 * 思路： 1. 封装了对表的操作:增、删、查等 2. 提供一个获取数据的方法,根据页号获取列表 3. 总记录数 4. 总页数
	 * 
	 * 逻辑： 最多只能保持50条记录，使用的时候，如果数据库超过50条，则删除多余的旧数据，然后新增一条。默认只能获取最新的50条
	 * 单表查询，需要获取下的指定列数据： recordsDb.query(tableName, columns, selection, selectionArgs,
	 * groupBy, having, orderBy, limit);
	 */

	private final String TAG = "SearchRecordDao";
	/**
	 * Cap for deleteOldRecord: rows past the newest 50 by id are removed, with any rows sharing
	 * their address, before the new row is inserted.
	 */
	private final int ALLOW_MAX_RECORDS = 50;
	/**
	 * Rows per page in getRecordsList.
	 */
	private final int PAGE_NUM = 5;
	/**
	 * Highest valid currPage, set by each getRecordsList call; it is 0 before the first call.
	 */
	private int totalPage;// 总页数
	private long totalRecords;// 总记录数

	private static SearchRecordSQLiteOpenHelper recordHelper;
	private SQLiteDatabase recordsDb;
	/**
	 * Created when the class loads, so the constructor's DoServiceContainer lookup must already
	 * return an app context by the first use of this class.
	 */
	private static SearchRecordDao instance = new SearchRecordDao();

	public int getTotalPage() {
		return totalPage;
	}

	public static SearchRecordDao getInstance() {
		return instance;
	}

	private SearchRecordDao() {
		// 一次性使用app的上下文,不用重复创建
		Context app = DoServiceContainer.getPageViewFactory().getAppContext()
				.getApplicationContext();
		// 创建数据帮助类实现实例化
		recordHelper = new SearchRecordSQLiteOpenHelper(app);
	}

	/*
	 * 插入一条数据，前提是先判断表总记录数：>50，删除最早插入的数据，然后插入最新数据。
	 */
	public void addRecord(String record) {
		// Expected as addr,loc,lng,lat, and with fewer than four parts only addr is stored. split
		// drops trailing empty parts, so "Mall,,," stores addr alone.
		String infos[] = record.split(",");
		/*
		 * 注意:当新增的是一条已经存在的，则应该把以前的删除了 如果是新的就直接添加
		 */
		if (!isHasRecord(record)) {
			deleteOldRecord();// 先删除超出上限的旧数据
			// 获得数据库操作对象
			recordsDb = recordHelper.getReadableDatabase();
			// 封装数据
			ContentValues values = new ContentValues();
			values.put("addr", infos[0]);
			if (infos.length >= 4) {
				values.put("loc", infos[1]);
				values.put("lng", infos[2]);
				values.put("lat", infos[3]);
			}
			recordsDb.insert("records", null, values);// 新增一条记录
			Log.e(TAG, "insert---->" + record);
			// 关闭
			recordsDb.close();
		}
	}

	/*
	 * 如果超过50个，则删除最早的多余数据
	 */
	private void deleteOldRecord() {
		// 先删除最早的数据
		String sql = "delete from records where (select count(*) from records ) > "
				+ ALLOW_MAX_RECORDS + " and addr in (select addr from records order by id desc limit "
				+ "(select count(*) from records) " + "offset " + ALLOW_MAX_RECORDS + " )";
		// 删除旧数据,获得可操作的数据库对象
		recordsDb = recordHelper.getWritableDatabase();
		// With 52 rows, the subquery skips the newest 50 by id and yields the two oldest
		// addresses, and every row holding either one is deleted. At 50 rows or fewer the count
		// test is false.
		recordsDb.execSQL(sql);
		Log.e(TAG, "delete olds---->");
		// 关闭
		recordsDb.close();
	}

	/*
	 * 如果有该数据，则删除历史数据，以最新版为准；总是返回false，以便重新插入
	 */
	public boolean isHasRecord(String record) {
		// Only the address part decides a match.
		String key = record.split(",")[0];
		// 获取操作数据库对象
		recordsDb = recordHelper.getReadableDatabase();
		// 获取表数据
		Cursor c = recordsDb.query("records", null, null, null, null, null, null);
		while(c.moveToNext()) {
			if(key.equals(c.getString(c.getColumnIndexOrThrow("addr")))) {//存在相同的记录
				// Each matching row is deleted by id during the scan; the return value carries no
				// information.
				deleteRecordByField("id", c.getInt(c.getColumnIndexOrThrow("id")));//删除一条记录
			}
		}
		// 关闭
		recordsDb.close();
		return false;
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
		// currPage counts back from the end. With 12 rows, currPage 0 reads offsets 7 to 11, and
		// currPage 2 reads offsets 0 and 1.
		int realCurrPage = totalPage - currPage;
		// 剩余记录数:放在第一页中
		int residueRecords = (int) ((totalPage + 1) * PAGE_NUM - totalRecords);
		List<String> recordsList = new ArrayList<String>();
		// 获取操作数据库对象
		recordsDb = recordHelper.getReadableDatabase();
		// 当前查询的起始位置和记录数需要做调整
		int current = realCurrPage * PAGE_NUM - residueRecords;
		// 我们存储是从1开始，而显示也是从最新开始从1开始.为避免混淆，数据集合都从0开始
		limit = current + "," + PAGE_NUM;
		// 特殊情况处理，第一页没有那么多，需要调整
		if (current <= 0) {
			limit = 0 + "," + (current + PAGE_NUM);
			// For an empty table, totalPage is (0-1)/5, truncated to 0, and residueRecords is 5,
			// so currPage 0 gives current -5 and ends here with an empty list.
			if (current + PAGE_NUM <= 0) {
				recordsDb.close();// 关闭
				return recordsList;
			}
		}

		// 获取表数据
		Cursor c = recordsDb.query("records", null, null, null, null, null,
				null, limit);
		while (c.moveToNext()) {
			String addr = c.getString(c.getColumnIndexOrThrow("addr"));
			String loc = c.getString(c.getColumnIndexOrThrow("loc"));
			String lng = c.getString(c.getColumnIndexOrThrow("lng"));
			String lat = c.getString(c.getColumnIndexOrThrow("lat"));

			// A null column is appended as the text null.
			recordsList.add(addr + "," + loc + "," + lng + "," + lat);// 添加数据
			Log.e(TAG, "query---->" + addr + "," + loc);
		}
		// 关闭
		recordsDb.close();
		return recordsList;
	}

	/*
	 * 查询所有数据,类似，查询历史数据，弹出历史记录列表使用
	 */
	public List<String> getAllRecordsList() {
		List<String> recordsList = new ArrayList<String>();
		// 获取操作数据库对象
		recordsDb = recordHelper.getReadableDatabase();

		// 获取表数据
		Cursor c = recordsDb.query("records", null, null, null, null, null,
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
		recordsDb.close();

		return recordsList;
	}
	
	
	/*
	 * 模糊搜索匹配 属性：addr
	 */
	public List<String> querySimlarRecord(String record) {
		// Contains-match on the address part; any % or _ in the key acts as a LIKE wildcard. Only
		// addr and loc are returned.
		String key = record.split(",")[0];
		String sql = "select * from records where addr like ? order by addr ";

		List<String> similarRecords = new ArrayList<String>();
		// 获取匹配记录
		Cursor c = recordHelper.getReadableDatabase().rawQuery(sql,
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
		recordsDb = recordHelper.getWritableDatabase();
		String sql = "delete from records";
		recordsDb.execSQL(sql);
		Log.e(TAG, "clean all---->");
		// 关闭
		recordsDb.close();
	}

	/*
	 * 根据规则，删除指定记录 如：删除属性filed等于value的记录
	 */
	public <T> void deleteRecordByField(String filed, T value) {
		recordsDb = recordHelper.getWritableDatabase();
		// The column name goes into the SQL as given and only the value is bound. Exceptions from
		// execSQL reach the caller.
		String sql = "delete from records where " + filed + " = ?";
		recordsDb.execSQL(sql, new Object[] { value });
		Log.e(TAG, "deleteRecordByField---->");
		// 关闭
		recordsDb.close();
	}

	/*
	 * 获取当前总记录数
	 */
	public Long getTotalRecords() {
		// 获取操作数据库对象
		recordsDb = recordHelper.getReadableDatabase();

		String sql = "select count(*)from records";
		Long count;
		// 获得总记录数
		Cursor c = recordsDb.rawQuery(sql, null);
		// count(*) returns exactly one row, even for an empty table.
		c.moveToFirst();
		count = c.getLong(0);
		if (count == null) {
			count = 0L;
		}
		return count;
	}
}
