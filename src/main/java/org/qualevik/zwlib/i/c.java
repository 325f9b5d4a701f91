package org.qualevik.zwlib.i;

import org.qualevik.zwlib.util.Log2;

/**
 * Short-named logging entry used by the launcher screens: b logs at debug level, e at error level.
 */
public class c {
	public static void b(String tag, String msg) {
		Log2.debug(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log2.error(tag, msg);
	}
}
