/*
 * Shortens counts for display by truncating division. For example, 999 stays "999", 1500 gives
 * "1K", 2,345,678 gives "2M", and 3,000,000,000 gives "3,000M" with US grouping. Negative counts
 * are printed in full.
 */
package jp.obtenor.app.ccpl.store;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatter {

    public static String formatCount(long count) {
        return count < 1000 ? String.valueOf(count) :
                count < 1000000 ? count / 1000 + "K" :
                        count < 1000000000 ? count / 1000000 + "M" :
                                formatNumber(count / 1000000) + "M";
    }

    public static String formatNumber(long count) {
        return NumberFormat.getNumberInstance(Locale.US).format(count);
    }
}
