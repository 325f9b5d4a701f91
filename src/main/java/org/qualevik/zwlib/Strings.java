/*
 * Exposes the library's string resource ids as constants for other code.
 */
package org.qualevik.zwlib;

/**
 * String resource ids of the widget library.
 */
public final class Strings {
	public static final int text_unknown = R.string.text_unknown;
}
