/*
 * Maps annotated entity classes to rows of one SQLite table through reflection, so a subclass gets
 * insert, update, delete and query operations by naming a database file. The constructor reads the
 * table and key column names from @Table, @Id and @Column. setContentValues turns an entity into
 * column values for writes, and getListFromCursor builds entities back from query rows. Each
 * database operation gets its connection from getDbHelper. That method keeps one SQLiteOpenHelper
 * in static fields shared by all subclasses and rebuilds it whenever getDbFile() names a different
 * path. Each of those operations closes the database and any cursor before it returns.
 */
package com.quanolix.ibv.dao.impl;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.quanolix.ibv.dao.IBaseDao;
import com.quanolix.ibv.db.SQLiteDbHelper;
import com.quanolix.ibv.db.util.MapRowProcessor;
import com.quanolix.ibv.log.Logger;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.sql.Blob;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

@SuppressWarnings("unchecked")
public abstract class BaseSQLiteDao<M extends Serializable, PK extends Serializable> implements IBaseDao<M, PK> {
	protected static final int DB_VERSION = 1; // 数据库的当前版本号

	protected abstract String getDbFile();

	/**
	 * Turns the current cursor row into a column-name map for query().
	 */
	public static final MapRowProcessor MAP_ROW_PROCESSOR = new MapRowProcessor();

	/**
	 * Shared by every subclass, so DAOs for different files replace each other's helper, and
	 * alternating between them builds a new helper on each switch.
	 */
	protected static SQLiteOpenHelper sqliteOpenHelper = null; // 避免重复打开数据库连接

	/**
	 * Path the shared sqliteOpenHelper was built for, compared against getDbFile() on every
	 * getDbHelper call.
	 */
	protected static String dbFile = "";

	private String pkName = "id";// 主键
	/**
	 * Dates are written and parsed as the day only, so a Date at 15:30 reads back as midnight of
	 * the same day.
	 */
	@SuppressLint("SimpleDateFormat")
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	protected String tableName = getTableName();

	/**
	 * Taken from the first type argument of the runtime class's direct superclass, so a concrete
	 * DAO must extend this hierarchy with a concrete entity type, e.g. extends LogBaseDao<Entry,
	 * Long>; otherwise the cast throws during construction.
	 */
	private final Class<M> entityClass = (Class<M>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

	public BaseSQLiteDao() {
		//====================================取表名===============================
		if (entityClass.isAnnotationPresent(Table.class)) {
			Table table = entityClass.getAnnotation(Table.class);
			tableName = table.name().length() == 0 ? entityClass.getSimpleName() : table.name();
		}
		
		//取主键字段名
		Field[] fields = entityClass.getDeclaredFields();
		for (Field field : fields) {
			if (field.isAnnotationPresent(Id.class)) {
				// The key column is the @Column name when one is present, otherwise the Java field
				// name.
				if (field.isAnnotationPresent(Column.class)) {
					Column column = field.getAnnotation(Column.class);
					pkName = column.name();
				} else {
					pkName = field.getName();
				}
				break; // 只有有一个主键
			}
		}
	}

	// 取SQLiteOpenHelper
	private SQLiteOpenHelper getDbHelper() {
		// Compared on every call because getDbFile() reads the current path from configuration
		// each time.
		if (!dbFile.equals(getDbFile())) {
			dbFile = getDbFile();
			sqliteOpenHelper = new SQLiteDbHelper(null, dbFile);
		}
		return sqliteOpenHelper;
	}

	/**
	 * Inserts the entity and returns the new row id, or -1 when the insert throws SQLException or
	 * reports no row id; the Long is cast to PK.
	 */
	@Override
	public PK save(M object) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		Long lastId = -1L;
		try {
			//----------------------------插入数据库----------------------------
			db = getDbHelper().getWritableDatabase();
			ContentValues cv = new ContentValues();
			// In create mode an @Id column whose value prints as 0 is left out, so SQLite assigns
			// the key.
			setContentValues(object, cv, "create");
			lastId = db.insertOrThrow(tableName, null, cv);   
			if(lastId <= 0){
				lastId = -1L;
			}else{
				//取回主键
				Field[] fields = object.getClass().getDeclaredFields();
				for (Field field : fields) {
					if (field.isAnnotationPresent(Id.class)) {
						try{
							field.setAccessible(true);
							Class<?> type = field.getType();
							if (long.class == type || Long.class == type){
							  field.set(object, lastId);
							}
						}catch(IllegalArgumentException e) {
			    			e.printStackTrace();
			    		} catch (IllegalAccessException e) {
			    			e.printStackTrace();
			    		}
						break;
					}
				}
			}
		} catch (SQLException ex) {
			System.out.println(ex.getMessage());
			lastId = -1L;
		} finally {
			closeQuietly(db, cursor);
		}
		return (PK) lastId;
	}
	
	@Override
	public void saveOrUpdate(M object) {		
		//检测PK是否存在值
		boolean isNew = true;//是否为新数据		
		Field[] fields = object.getClass().getDeclaredFields();  
		// Every @Id field is examined, and a later one overrides an earlier verdict unless an
		// earlier value was null, which stops the loop at once.
		for (Field field : fields) {
		  if(!field.isAnnotationPresent(Id.class)){
			  continue;
		  }
		  Object value = null;
		  try{
			  field.setAccessible(true);
			  value = field.get(object);
		  }catch(Exception e){
			  // Reflection failures surface as the same unchecked SQLException the other methods
			  // throw.
			  throw new SQLException("无法获取ID值："+e.getMessage());
		  }
		  // A null id, a long or int id below 1, or an id whose string form is empty is saved.
		  // Anything else is updated. With no @Id field the object is always saved.
		  if(null == value){
			 isNew = true;
			 break;
		  }else{
			  Class<?> type = field.getType();
			  if (long.class == type || Long.class == type || int.class == type || Integer.class == type){
				  if(((Number)value).longValue() < 1){
					  isNew = true;
				  }else{
					  isNew = false;
				  }				
			  }else{
				  isNew = String.valueOf(value).isEmpty();
			  }
		  }
		}
		//更新判断
		if(isNew){
		  save(object);
		}else{
		  update(object);
		}
	}

	@Override
	public void update(M object) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getDbHelper().getWritableDatabase();
			ContentValues cv = new ContentValues();
			setContentValues(object, cv, "update");
			String sql = pkName + " = ?";
			String[] args = { cv.get(pkName).toString() };
			// Removing the key from cv keeps the UPDATE from rewriting the key column itself.
			cv.remove(pkName);
			db.update(tableName, cv, sql, args);
		} finally {
			closeQuietly(db, cursor);
		}
	}

	/**
	 * Long and Integer keys become their decimal strings, e.g. 42L gives "42"; other key types use
	 * toString().
	 */
	@Override
	public void delete(PK id) {
		String _id = "";
      if (id instanceof Long) {
		  _id = Long.toString((Long)id);
      }else if (id instanceof Integer) {
		  _id = Integer.toString((Integer)id);
  	  }else{
  		  _id = id.toString();
  	  }
	  delete(_id);
	}

	/**
	 * Returns true when at least one row with that key was removed; an SQLException propagates
	 * after the database is closed.
	 */
	public boolean delete(String id) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getDbHelper().getWritableDatabase();
			String sql = pkName + " = ?";
			String[] args = { id };
			return db.delete(tableName, sql, args) > 0 ?true : false;
		} finally {
			closeQuietly(db, cursor);
		}
	}

	@Override
	public M get(PK id) {
		String _id = "";
    if (id instanceof Long) {
		  _id = Long.toString((Long)id);
    }else if (id instanceof Integer) {
		  _id = Integer.toString((Integer)id);
	  }else{
		  _id = id.toString();
	  }	  
		return get(_id);
	}

	/**
	 * Returns the first matching entity, or null when no row matches.
	 */
	public M get(String id) {
		String sql = pkName + " = ?";
		String[] args = { id };
		List<M> list = find(sql, args, null, null, null, null);
		return (list != null && list.size() > 0)? list.get(0) : null;
	}

	@Override
	public List<M> listAll() {
		// With no WHERE clause, every row of the table is read into entities.
		return find(null, null);
	}

	public List<M> find(String whereClause, String[] whereArgs) {
		return find(whereClause, whereArgs, null, null, null, null);
	}

	/**
	 * Selects all columns so that getListFromCursor can find every mapped column; any failure,
	 * including a reflection error, is rethrown as SQLException.
	 */
	public List<M> find(String whereClause, String[] whereArgs, String groupBy,String having, String orderBy, String limit) {
		List<M> retList = new ArrayList<M>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getDbHelper().getReadableDatabase();
			cursor = db.query(tableName, null, whereClause, whereArgs,	groupBy, having, orderBy, limit);
			getListFromCursor(retList, cursor);
		} catch (Exception e) {
			e.printStackTrace();
			throw new SQLException(e.getMessage());
		} finally {
			closeQuietly(db, cursor);
		}
		return retList;
	}

	/**
	 * Runs raw SQL and returns each row as a column-name map; an SQLException is logged and yields
	 * an empty list instead of propagating.
	 */
	@Override
	public List<Map<String, Object>> query(String sql, String[] values) {
		List<Map<String, Object>> list = new LinkedList<Map<String, Object>>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getDbHelper().getReadableDatabase();
			cursor = db.rawQuery(sql, values);
			list = convert2List(cursor);
		} catch (SQLException e) {
			Logger.e(getClass(), e.getMessage());
		} finally {
			closeQuietly(db, cursor);
		}
		return list;
	}

	/**
	 * 执行原生的SQL语句，返回List结果
	 */
	public List<M> findBySql(String sql, String[] selectionArgs) {
		List<M> retList = new ArrayList<M>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getDbHelper().getReadableDatabase();
			cursor = db.rawQuery(sql, selectionArgs);
			getListFromCursor(retList, cursor);
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		} finally {
			closeQuietly(db, cursor);
		}
		return retList;
	}

	@Override
	public void flush() {
	}

	@Override
	public void clear() {
	}

	/**
	 * getDbHelper may first swap in a helper for this DAO's own path if the shared one was built
	 * for another file, and it is that helper that gets closed.
	 */
	@Override
	public void close() {
		if (BaseSQLiteDao.sqliteOpenHelper != null)
			getDbHelper().close();
	}

	@Override
	public int countAll() {
		return -1;
	}

	@Override
	public boolean exists(PK id) {
		return false;
	}

	@Override
	public void merge(M object) {
	}

	@Override
	public void deleteObject(M entity) {
	}

	/**
	 * 关闭数据库和Cursor
	 * 
	 * @param db
	 * @param cursor
	 */
	private void closeQuietly(SQLiteDatabase db, Cursor cursor) {
		try {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * 设置对象的属性值为ContentValues
	 */
	@SuppressLint("SimpleDateFormat")
	protected void setContentValues(M entry, ContentValues cv, String kind) {
		Field[] fields = entityClass.getDeclaredFields();
		for (Field field : fields) {
    	if (field.isAnnotationPresent(Column.class)) {
			  Column column = field.getAnnotation(Column.class);
			  String columnName = column.name();
			  if (columnName.isEmpty()) {
				  // A @Column without a name is rejected, because that name is the only link
				  // between the field and the table.
				  throw new SQLException(String.format("类%s的属性[%s]必须标注列名，如@Column('name')",	entry.getClass().getName(), field.getName()));
			  }
			  Object value = null;			 
			  field.setAccessible(true);
			  try {
				  value = field.get(entry);
			  } catch (Exception e) {
				 throw new SQLException(e.getMessage());
			  }
			  //新增时 主键为0不处理
			  if (!("create".equals(kind)) || !(field.isAnnotationPresent(Id.class)) || !(String.valueOf(value).equals("0"))) {
			    String strVal = null;
				if (value != null) {
		          Class<?> type = field.getType();
				  if (Date.class == type) {
					strVal = dateFormat.format(((Date) value));
				  } else {
					 if (boolean.class == type || Boolean.class == type) {
						 strVal = ((Boolean) value) ? "1" : "0"; // 返回数据库
					 } else {
						strVal = String.valueOf(value);
				   }
				  }
			    } 
				cv.put(columnName, strVal);
			  }
		  }
		}

	}

	/**
	 * 获取表名.
	 * 
	 * @Table未指定名称时为实体类名
	 */
	public String getTableName() {
		return tableName;
	}
	
	protected String getPKName(){
		return this.pkName;
	}

	/**
	 * 根据Cursor获取List结果
	 * 
	 * @param cursor
	 */
	@SuppressLint("SimpleDateFormat")
	private void getListFromCursor(List<M> retList, Cursor cursor) {
		Map<String, Integer> colIndexMap = getColumnIndexes(cursor);
		boolean isRun = true;
		M object = null;
		Field[] fields = null;
		while (cursor.moveToNext() && isRun) {
			try {
				object = entityClass.newInstance();
				fields = entityClass.getDeclaredFields();
				for (Field field : fields) {
					if (field.isAnnotationPresent(Column.class)) {
						Column column = field.getAnnotation(Column.class);
						String columnName = column.name();
						if (columnName.isEmpty()) {
							throw new SQLException(String.format("类的属性[%s]必须标注列名，如@Column('name')", field.getName()));
						}
						
						// Names are matched case-insensitively through the lower-cased map, so
						// every mapped column must appear in the cursor.
						int columnIndex = colIndexMap.get(columnName.toLowerCase(Locale.ENGLISH));
						if (columnIndex == -1) {
							throw new SQLException(String.format("没有找到列名[%s]对应的的属性[%s]", columnName, field.getName()));
						}
						field.setAccessible(true);
						//设置属性值
						Class<?> type = field.getType();
						if(String.class == type){
							String val = cursor.getString(columnIndex);
							field.set(object, val);
						}else if (int.class == type || Integer.class == type) {
							int val = cursor.getInt(columnIndex);
							field.set(object, val);
						}else if (long.class == type || Long.class == type) {
							Long val = cursor.getLong(columnIndex);
							field.set(object, val.longValue());
						}else if (float.class == type || Float.class == type) {
							Float val = cursor.getFloat(columnIndex);
							field.set(object, val.floatValue());
						}else if (short.class == type || Short.class == type) {
							Short val = cursor.getShort(columnIndex);
							field.set(object, val.shortValue());
						}else if (double.class == type || Double.class == type) {
							Double val = cursor.getDouble(columnIndex);
							field.set(object, val.doubleValue());
						}else if (boolean.class == type || Boolean.class == type) {
							// Booleans accept 1 or true in any case; anything else, including
							// NULL, becomes false.
							String val = cursor.getString(columnIndex);
							field.set(object, val != null && ("1".equals(val) || "true".equalsIgnoreCase(val)));
						}else if(Blob.class == type) {
							byte[] val = cursor.getBlob(columnIndex);
							field.set(object, val);  
						}else if (char.class == type ) {
							String val = cursor.getString(columnIndex);
							if(val != null && val.length() > 0) {
								field.set(object, val.charAt(0));
							}
						}else if (Date.class == type ) {
							// A date that fails to parse is printed and skipped, leaving the field
							// unset instead of failing the row.
							String val = cursor.getString(columnIndex);
							if(val != null && val.length() > 0) {
								try{
								  field.set(object, dateFormat.parse(val));
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						}
					}
				}
				retList.add(object);
			} catch (Exception e) {
				e.printStackTrace();
				throw new SQLException(e.getMessage());
			}
		}
	}

	/**
	 * 获取Cursor中全部Columns与Index的映射
	 * 
	 * @param cursor
	 * @return
	 */
	private Map<String, Integer> getColumnIndexes(Cursor cursor) {
		Map<String, Integer> colIndexMap = new HashMap<String, Integer>();
		String[] cols = cursor.getColumnNames();
		for (String colName : cols) {
			colIndexMap.put(colName.toLowerCase(Locale.ENGLISH), cursor.getColumnIndex(colName));
		}
		return colIndexMap;
	}

	/**
	 * Points every DAO at this path at once, but the next getDbHelper call replaces the helper
	 * again unless getDbFile() returns the same path.
	 */
	public void setDbFile(String dbFile) {
		BaseSQLiteDao.dbFile = dbFile;
		BaseSQLiteDao.sqliteOpenHelper = new SQLiteDbHelper(null, dbFile);
	}

	/**
	 * Only checks that the file from getDbFile() exists on disk, without opening it.
	 */
	public boolean existDbFile() {
		boolean result = false;
		File file = new File(getDbFile());
		if (file.exists()) {
			result = true;
		}
		return result;

	}

	/**
	 * Counts sqlite_master entries with that exact name, so an index or view of that name also
	 * counts; query errors are logged and report false.
	 */
	public boolean existTable(String table) {
		boolean result = true;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getDbHelper().getReadableDatabase();
			cursor = db.rawQuery("select count(name) from sqlite_master where name=?", new String[] { table });
			if (cursor.moveToFirst()) {
				if (cursor.getInt(0) <= 0) {
					result = false;
				}
			} else {
				result = false;
			}
		} catch (SQLException e) {
			Logger.e(getClass(), e.getMessage());
			result = false;
		} finally {
			closeQuietly(db, cursor);
		}

		return result;
	}

	private List<Map<String, Object>> convert2List(Cursor cursor) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		while (cursor.moveToNext()) {
			list.add(MAP_ROW_PROCESSOR.process(cursor));
		}
		return list;
	}
	
	@Override
	public int executeUpdate(String sql, String[] args){
		SQLiteDatabase db = null;
		SQLiteStatement statement = null;
		// Returns the number of rows the statement changed, and -1 on SQLException.
		try {
			db = getDbHelper().getWritableDatabase();
			statement = db.compileStatement(sql);
			// Arguments are bound by position as strings, so each ? needs a matching entry.
			statement.bindAllArgsAsStrings(args);
			return statement.executeUpdateDelete();
		} catch (SQLException e) {
			Logger.e(getClass(), e.getMessage());
			return -1;
		} finally {
			if (statement != null) {
				statement.close();
			}
			closeQuietly(db, null);
		}
	}
	
	/**
	 * Returns the first column of the first row as an int, or 0 when the query yields no rows,
	 * e.g. a count(*) query gives its count; other failures are rethrown as SQLException.
	 */
	public int getValue(String sql, String[] args){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getDbHelper().getReadableDatabase();
			cursor = db.rawQuery(sql, args);
			if(0 == cursor.getCount()){
				return 0;
			}
			cursor.moveToFirst(); 
			return cursor.getInt(0);
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		} finally {
			closeQuietly(db, cursor);
		}
	}
	
	/**
	 * Deletes every row matching the clause, and a null where deletes all rows; the result is true
	 * when any row was removed.
	 */
	public boolean delete(String where, String[] args){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getDbHelper().getWritableDatabase();
			return db.delete(tableName, where, args) > 0 ? true : false;
		} finally {
			closeQuietly(db, cursor);
		}
		
	}
	
}
