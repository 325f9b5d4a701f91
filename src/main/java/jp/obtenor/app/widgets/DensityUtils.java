package jp.obtenor.app.widgets;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts using the system display metrics, which are read once when the class loads.
 */
public class DensityUtils {

    static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    static float density = displayMetrics.density;
    static float densityDpi = displayMetrics.densityDpi;

    /**
     * Converts pixels to dp.
     *
     * @param px value in pixels
     * @return value in dp
     */
    public static double pxToDp(int px) {
        return px / density;
    }

    /**
     * Converts dp to pixels, rounded.
     *
     * @param dp value in dp
     * @return value in pixels
     */
    public static int dpToPx(double dp) {
        // Adding 0.5 rounds positive values to nearest, so 3 dp at density 1.5 gives 5. Negative
        // inputs are truncated toward zero.
        return (int) (dp * density + 0.5);
    }

}
