/*
 * Static formatting helpers: Kelvin to Fahrenheit, microdegree coordinates to text, and
 * temperatures converted between units only when shown.
 */
package org.qualevik.zwlib.util;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Number and temperature formatting of the widget library. Temperatures are kept in Fahrenheit.
 */
public class StringUtil {

	/**
	 * Kelvin, as the weather service reports it, to whole Fahrenheit: 293 K gives 68.
	 */
	public static int convertTemperature(int kelvin) {
		// Done in float math: 300 K gives 26.85 times 9/5 plus 32, which is 80.33, rounded to 80.
		return Math.round((kelvin - 273.15f) * 9f / 5f + 32f);
	}

	/**
	 * Microdegrees to decimal degrees with a dot, whatever the locale: 35689500 gives "35.6895".
	 */
	public static String formatCoordinate(int microDegrees) {
		return String.format(Locale.US, "%.4f", microDegrees / 1000000d);
	}

	public static String formatDecimal(double value) {
		// Up to two decimals with trailing zeros dropped, in the default locale: 3.456 gives 3.46
		// and 2.0 gives 2.
		return new DecimalFormat("0.##").format(value);
	}

	public static String formatTemperature(int value, boolean metric, boolean valueIsMetric, boolean withUnit) {
		return formatTemperature((float) value, metric, valueIsMetric, withUnit);
	}

	/**
	 * Converts between the value's unit and the wanted one, then rounds: 68 F shown metric gives
	 * "20°C" with the unit, "20°" without.
	 */
	public static String formatTemperature(float value, boolean metric, boolean valueIsMetric, boolean withUnit) {
		if (metric && !valueIsMetric) {
			value = (value - 32f) * 5f / 9f;
		} else if (!metric && valueIsMetric) {
			// 21 Celsius shown in Fahrenheit: 21 times 9/5 plus 32 is 69.8, rounded to 70°F.
			value = value * 9f / 5f + 32f;
		}
		return Math.round(value) + "°" + (withUnit ? (metric ? "C" : "F") : "");
	}

	public static int parseInt(String text, int defaultValue) {
		try {
			// Null text throws NullPointerException, which is caught with the parse error, so both
			// give the default; " 12 " gives 12.
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}
}
