/*
 * Decides Celsius from the default locale's country code alone, ignoring the language. en_GB gives
 * Celsius, en_US gives Fahrenheit, and a locale with no country gives Celsius.
 */
package org.qualevik.zwlib.util;

import java.util.Locale;

/**
 * Locale checks of the widget library.
 */
public class LocaleUtil {
	/**
	 * True when the default locale measures temperature in Celsius: every country but the few that
	 * keep Fahrenheit (United States and its territories, Liberia, Myanmar, Belize, Palau, Bahamas,
	 * Cayman Islands).
	 */
	public static boolean usesCelsius() {
		String country = Locale.getDefault().getCountry();
		return !("US".equals(country) || "PR".equals(country) || "GU".equals(country)
				|| "VI".equals(country) || "AS".equals(country) || "LR".equals(country)
				|| "MM".equals(country) || "BZ".equals(country) || "PW".equals(country)
				|| "BS".equals(country) || "KY".equals(country));
	}
}
