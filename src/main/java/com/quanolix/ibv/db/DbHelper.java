/*
 * Contract for a database helper whose query returns each row as a map from column name to value.
 * It also declares update, delete and insert operations, with close and dispose to release the
 * connection.
 */
package com.quanolix.ibv.db;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface DbHelper {

	List<Map<String, Object>> query(String sql, String[] params)
			throws SQLException;

	boolean update(String sql, Object[] params) throws SQLException;

	boolean delete(String sql, Object[] params) throws SQLException;

	Long insert(String sql) throws SQLException;

	Long insert(String sql, Object[] params);

	void close();

	void dispose();
}
