package com.drateno.logger;

import android.util.Log;

/**
 * 日志输出工具
 */
public class Logger {

	private static boolean enabled = true;
	/**
	 * No setter exists in this class, so verbose and debug output stays off.
	 */
	private static boolean debugEnabled = false;

	public static final void verbose(String msg) {
		verbose("northwind-sdk", Log.VERBOSE, msg, null);
	}

	/**
	 * errorType selects the Log level used by dispatch.
	 */
	public static final void verbose(String tag, int errorType, String msg, Exception ce) {
		dispatch(tag, errorType, msg, ce);
	}

	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}

	public static final void debug(String msg) {
		debug("northwind-sdk", Log.DEBUG, msg, null);
	}

	public static final void debug(String tag, int errorType, String msg, Exception ce) {
		dispatch(tag, errorType, msg, ce);
	}

	public static final void info(String msg) {
		info("northwind-sdk", Log.INFO, msg, null);
	}

	public static final void info(String tag, int errorType, String msg, Exception ce) {
		dispatch(tag, errorType, msg, ce);
	}

	public static final void warn(String msg) {
		warn("northwind-sdk", Log.WARN, msg, null);
	}

	public static final void warn(String tag, int errorType, String msg, Exception ce) {
		dispatch(tag, errorType, msg, ce);
	}

	public static final void error(String msg) {
		error("northwind-sdk", Log.ERROR, msg, null);
	}

	public static final void error(String tag, int errorType, String msg, Exception ce) {
		dispatch(tag, errorType, msg, ce);
	}

	/**
	 * Nothing is printed while disabled. INFO and above ignore debugEnabled. ASSERT and unknown
	 * levels print nothing.
	 */
	public static final void dispatch(String tag, int errorType, String msg, Exception ce) {
		if (enabled) {
			switch (errorType) {
			case Log.VERBOSE:
				if (debugEnabled) {
					Log.v(tag, msg, ce);
				}
				break;
			case Log.DEBUG:
				if (debugEnabled) {
					Log.d(tag, msg, ce);
				}
				break;
			case Log.INFO:
				Log.i(tag, msg, ce);
				break;
			case Log.WARN:
				Log.w(tag, msg, ce);
				break;
			case Log.ERROR:
				Log.e(tag, msg, ce);
				break;
			case Log.ASSERT:
				break;
			}
		}
	}
}
