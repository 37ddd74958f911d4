/*
 * File-backed logger that appends each message as one line to a per-day UTF-8 file under the
 * configured root, plus static shortcuts that forward to a replaceable process-wide logger. Every
 * level-specific method builds a message string and passes it to the synchronized log method. That
 * method opens the writer lazily, writes a timestamped line and flushes it at once. The static
 * default is a Logger created when the class loads, until setLogger swaps it.
 */
package com.quanolix.ibv.log;

import com.quanolix.ibv.android.service.ConfigService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;

public class Logger implements ILogger {
	public static enum LogLevel {
		debug, info, error
	}

	/**
	 * Shared by all instances; stamps follow the pattern year-month-day hour:minute:second
	 * followed by the AM/PM marker.
	 */
	protected static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss aaa");
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Target of every static d, i, e, flushLog and closeLog call; never null, because the static
	 * block fills it and setLogger rejects null.
	 */
	protected static ILogger defaultLogger = null;
	/**
	 * Opened lazily by log and kept open between calls; it stays null until the first message, so
	 * flush or close before that fail inside their try and only print a stack trace.
	 */
	protected BufferedWriter writer = null;
	static {
		defaultLogger = new Logger();
	}

	public static void setLogger(ILogger logger) {
		if (logger == null) {
			throw new IllegalArgumentException("不能指定空的日志记录器");

		} else {
			defaultLogger = logger;
		}
	}

	protected synchronized void log(String message, LogLevel level) {
		try {
			File logFile = new File(getLogFile());
			// A missing file also covers a change of date: the next day's file does not exist yet,
			// so a fresh writer is opened on it and the old one closed.
			if (!logFile.exists() || this.writer == null) {
				logFile.getParentFile().mkdirs();
				logFile.createNewFile();

				if (this.writer != null)
					this.writer.close();
				// Append mode keeps earlier lines from the same day when the file already exists.
				this.writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8"));
			}

			writer.append(timeFormat.format(new Date()) + " ");

			// Debug and info get an empty prefix, so their lines read as the time, a space and a
			// colon before the message.
			writer.append(getLevelDescription(level) + ":");
			writer.append(message);

			writer.newLine();
			// Flushing after every line means nothing is left in the buffer if the process ends
			// without close.
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected String getLogFile() {
		String root = ConfigService.getInstance().getIbvRoot();

		// Joins the root with log/<yyyy-MM-dd>_log.log, giving one file per calendar day.
		return FilenameUtils.concat(root,
				"log" + File.separator + dateFormat.format(new Date()) + "_log.log");
	}

	protected String getLevelDescription(LogLevel level) {
		String description = "";
		if (level == LogLevel.debug) {
			description = "";
		} else if (level == LogLevel.info) {
			description = "";
		} else if (level == LogLevel.error) {
			description = "【运行错误】";
		}
		return description;
	}

	@Override
	public void flush() {
		try {
			this.writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void close() {
		try {
			this.writer.flush();
			this.writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void debug(String message) {

		log(message, LogLevel.debug);
	}

	@Override
	public void debug(Throwable ex) {

		// A throwable without a message yields null here, and the writer appends it as the text
		// null.
		log(ex.getMessage(), LogLevel.debug);
	}

	@Override
	public void debug(String className, String message) {
		// With className Foo and message bar, the line body becomes 类：Foo,信息：bar.
		log(String.format("类：%s,信息：%s", className, message), LogLevel.debug);
	}

	@Override
	public <T> void debug(Class<T> clazz, String message) {
		// A null class is written as an empty name instead of failing.
		log(String.format("类：%s,信息：%s", clazz != null ? clazz.getName() : "", message), LogLevel.debug);
	}

	@Override
	public void info(String message) {

		log(message, LogLevel.info);
	}

	@Override
	public void info(Throwable ex) {
		log(ex.getMessage(), LogLevel.info);

	}

	@Override
	public void info(String className, String message) {
		log(String.format("类：%s,信息：%s", className, message), LogLevel.info);
	}

	@Override
	public <T> void info(Class<T> clazz, String message) {
		log(String.format("类：%s,信息：%s", clazz != null ? clazz.getName() : "", message), LogLevel.info);
	}

	@Override
	public void error(String message) {

		log(message, LogLevel.error);
	}

	@Override
	public void error(Throwable ex) {
		log(ex.getMessage(), LogLevel.error);
	}

	@Override
	public void error(String className, String message) {
		log(String.format("类：%s,信息：%s", className, message), LogLevel.error);
	}

	@Override
	public <T> void error(Class<T> clazz, String message) {
		log(String.format("类：%s,信息：%s", clazz != null ? clazz.getName() : "", message), LogLevel.error);
	}

	/**
	 * Static shortcuts go to whichever logger setLogger last installed, which need not be this
	 * class.
	 */
	public static void d(String message) {
		defaultLogger.debug(message);
	}

	public static void d(Throwable ex) {
		defaultLogger.debug(ex);
	}

	public static void d(String className, String message) {
		defaultLogger.debug(className, message);
	}

	public static <T> void d(Class<T> clazz, String message) {
		defaultLogger.debug(clazz, message);
	}

	public static void i(String message) {
		defaultLogger.info(message);
	}

	public static void i(Throwable ex) {
		defaultLogger.info(ex);
	}

	public static void i(String className, String message) {
		defaultLogger.info(className, message);
	}

	public static <T> void i(Class<T> clazz, String message) {
		defaultLogger.info(clazz, message);
	}

	public static void e(String message) {
		defaultLogger.error(message);
	}

	public static void e(Throwable ex) {
		defaultLogger.error(ex);
	}

	public static void e(String className, String message) {
		defaultLogger.error(className, message);
	}

	public static <T> void e(Class<T> clazz, String message) {
		defaultLogger.error(clazz, message);
	}

	public static void flushLog() {
		defaultLogger.flush();
	}

	public static void closeLog() {
		defaultLogger.close();
	}
}
