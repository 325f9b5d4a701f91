/*
 * Converts dp to pixels and draws or rescales icons to the system app icon size. It also holds
 * small view helpers: hiding the soft keyboard, refreshing every list adapter inside a ViewPager's
 * pages, checking notification access, showing a toast and logging the icon design page. All
 * methods are static and keep no state. The icon methods share getIconSize, so their bitmaps are
 * square at that size.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

/**
 * Screen-size helpers: dp conversion, icon bitmaps at the launcher icon size, the soft keyboard,
 * and small UI helpers of the pickers and badge settings.
 */
public class DensityUtils2 {

    public static int dpToPx(Resources resources, int dp) {
        // applyDimension multiplies by the display density and the cast truncates. At density 1.5,
        // 10 dp gives 15, and 3 dp gives 4.5, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Same result as dpToPx.
     */
    public static int toPixels(Resources resources, int dp) {
        return dpToPx(resources, dp);
    }

    /** The launcher's icon size in px. */
    static int getIconSize(Context context) {
        return context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
    }

    /** Draws the drawable into a bitmap of the launcher icon size; null for a null drawable. */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        if (icon == null) {
            return null;
        }
        int size = getIconSize(context);
        // The bitmap is always square, so a drawable that is not square is stretched to fit.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, size, size);
        icon.draw(canvas);
        // Detaches the bitmap from the canvas before it is returned.
        canvas.setBitmap(null);
        return bitmap;
    }

    /** Scales a stored icon to the launcher icon size of this screen. */
    public static Bitmap adjustForDensity(Bitmap icon, Context context) {
        if (icon == null) {
            return null;
        }
        int size = getIconSize(context);
        // Filtered scaling to a square, so a stored icon that is not square is stretched.
        return Bitmap.createScaledBitmap(icon, size, size, true);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens without a view, because its window token is what names the window whose
        // keyboard is hidden.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Redraws the lists shown in the pager's pages (e.g. after a selection) and lays it out again. */
    public static void adjustPagerHeight(Activity activity, ViewPager pager) {
        // Only the direct pages are walked here; refreshLists goes down into each one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            refreshLists(pager.getChildAt(i));
        }
        // Asks for a new layout after the adapters change, so the pager is measured again.
        pager.requestLayout();
    }

    private static void refreshLists(View view) {
        // Recursion stops at the first list view: only its adapter is notified and its rows are
        // not searched. Adapters that are not a BaseAdapter are left alone.
        if (view instanceof AbsListView) {
            Object adapter = ((AbsListView) view).getAdapter();
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refreshLists(group.getChildAt(i));
            }
        }
    }

    /** True when this app may read notifications (the source of unread counts). */
    public static boolean hasAccess(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        // A null setting, when no listener has been enabled, counts as no access.
        return listeners != null && listeners.contains(context.getPackageName());
    }

    public static void showUnavailableNotice(Context context) {
        Toast.makeText(context, R.string.badge_unavailable_for_app, Toast.LENGTH_SHORT).show();
    }

    /** Records which design page was open when the icon editor was left. */
    public static void recordDesign(Activity activity, ViewPager pager) {
        // The page index is sent as the event's label string.
        AnalyticsTracker.trackEvent(activity, "IconDesign", "close", String.valueOf(pager.getCurrentItem()));
    }
}
