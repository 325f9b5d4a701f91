/*
 * Thin wrapper over android.util.Log that prefixes every tag with ZW., so the tag Locality logs as
 * ZW.Locality. d and e are short aliases of debug and error.
 */
package org.qualevik.zwlib.util;

import android.util.Log;

/**
 * Logging of the widget library. Callers check DEBUG (detailed traces) or enabled (weather
 * traces) before building expensive messages; the methods themselves always log.
 */
public class Log2 {
	private static final String PREFIX = "ZW.";
	/**
	 * Read once when the class loads; both flags are public and writable, so they can be switched
	 * at run time.
	 */
	public static boolean DEBUG = Log.isLoggable("ZW", Log.DEBUG);
	public static boolean enabled = DEBUG;

	public static void verbose(String tag, String msg) {
		Log.v(PREFIX + tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(PREFIX + tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(PREFIX + tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(PREFIX + tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(PREFIX + tag, msg);
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}
}
