/*
 * Multiplies by the system display density without rounding. For example, 8 dp at density 2.0
 * gives 16.0 px, so callers round as they need.
 */
package jp.obtenor.app.widgets;

import android.content.res.Resources;

/**
 * dp to px with the screen's density, unrounded.
 */
public class ScreenUtils {

    public static float dpToPx(double dp) {
        return (float) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
