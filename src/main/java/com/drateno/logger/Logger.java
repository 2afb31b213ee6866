/*
 * A static logger in which every method sends its tag, level, message and optional exception to
 * dispatch. dispatch checks the global enabled switch and calls the android.util.Log method for
 * that level. debugEnabled is private and never assigned in this class, so verbose and debug
 * messages are never printed; info, warn and error are printed while enabled.
 */
package com.drateno.logger;

import android.util.Log;

/**
 * 日志输出工具
 */
public class Logger {

	private static boolean enabled = true;
	private static boolean debugEnabled = false;

	public static final void verbose(String msg) {
		verbose("northwind-sdk", Log.VERBOSE, msg, null);
	}

	/**
	 * level selects the Log level used by dispatch.
	 */
	public static final void verbose(String tag, int level, String msg, Exception exception) {
		dispatch(tag, level, msg, exception);
	}

	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}

	public static final void debug(String msg) {
		debug("northwind-sdk", Log.DEBUG, msg, null);
	}

	/**
	 * In the four-argument forms, the level argument decides the output, not the method name; for
	 * example, debug(tag, Log.ERROR, msg, null) is printed as an error.
	 */
	public static final void debug(String tag, int level, String msg, Exception exception) {
		dispatch(tag, level, msg, exception);
	}

	public static final void info(String msg) {
		info("northwind-sdk", Log.INFO, msg, null);
	}

	public static final void info(String tag, int level, String msg, Exception exception) {
		dispatch(tag, level, msg, exception);
	}

	public static final void warn(String msg) {
		warn("northwind-sdk", Log.WARN, msg, null);
	}

	public static final void warn(String tag, int level, String msg, Exception exception) {
		dispatch(tag, level, msg, exception);
	}

	public static final void error(String msg) {
		error("northwind-sdk", Log.ERROR, msg, null);
	}

	public static final void error(String tag, int level, String msg, Exception exception) {
		dispatch(tag, level, msg, exception);
	}

	/**
	 * Log.ASSERT and any value outside the listed levels print nothing.
	 */
	public static final void dispatch(String tag, int level, String msg, Exception exception) {
		if (enabled) {
			switch (level) {
			case Log.VERBOSE:
				if (debugEnabled) {
					Log.v(tag, msg, exception);
				}
				break;
			case Log.DEBUG:
				if (debugEnabled) {
					Log.d(tag, msg, exception);
				}
				break;
			case Log.INFO:
				Log.i(tag, msg, exception);
				break;
			case Log.WARN:
				Log.w(tag, msg, exception);
				break;
			case Log.ERROR:
				Log.e(tag, msg, exception);
				break;
			case Log.ASSERT:
				break;
			}
		}
	}
}
