/*
 * Logging contract with debug, info and error levels, each taking a plain message, a throwable, or
 * a message tagged with a class name or Class, plus flush and close.
 */
package com.quanolix.ibv.log;

public interface ILogger {
	// 调试信息
	void debug(String message);

	void debug(Throwable ex);

	void debug(String className, String message);

	<T> void debug(Class<T> clazz, String message);

	void info(String message);

	void info(Throwable ex);

	void info(String className, String message);

	<T> void info(Class<T> clazz, String message);

	// 错误信息
	void error(String message);

	void error(Throwable ex);

	void error(String className, String message);

	<T> void error(Class<T> clazz, String message);

	/**
	 * 清空缓冲区
	 */
	void flush();

	void close();
}
