/*
 * Places the clock, search and battery widgets through addWidgetToScreen on a launcher started
 * after a sticky battery broadcast. Each widget's host view is found by the provider component in
 * its tag, and the text it draws is checked. The tap check follows two starts in a row: tapping
 * the search widget starts ClickActivity, and creating ClickActivity with that intent starts the
 * search page.
 */
package jp.obtenor.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import jp.obtenor.app.ccpl.backup.WidgetCatalog;
import jp.obtenor.app.ccpl.themestore.StoreTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualevik.zwlib.ClickActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * F1: clock, battery and search widgets placed on the launcher's pages draw the time, the battery
 * level and the search box; a tap starts the widget's action.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemerWidgetsTest {

    @Test
    public void placedWidgetsDrawAndTapsStartTheirAction() {
        Application app = RuntimeEnvironment.getApplication();
        // Sent before the launcher starts, so a battery receiver registered later gets this sticky
        // intent at once. Level 21 of scale 50 is 42 percent, which the battery check expects as
        // 42%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        StoreTests.settle(); // the home items are loaded on a worker thread

        List<WidgetProvider> providers = WidgetCatalog.createWidgetProviders(); // clock, weather, search, battery
        // The time is read both before and after placing the clock, so the check still passes if
        // the minute changes while the clock is being placed.
        String before = DateFormat.getTimeFormat(app).format(new Date());
        // The clock goes on page 0 with a 4 by 2 span; the search widget (4 by 1) and the battery
        // widget (2 by 2) share page 1.
        View clock = place(launcher, providers.get(0), 0, 4, 2);
        String after = DateFormat.getTimeFormat(app).format(new Date());
        View search = place(launcher, providers.get(2), 1, 4, 1);
        View battery = place(launcher, providers.get(3), 1, 2, 2);

        String time = texts(clock);
        assertTrue(time, time.contains(before) || time.contains(after));
        assertTrue(texts(battery).contains("42%"));
        assertTrue(texts(search).contains("Search"));

        search.findViewById(R.id.touch_area).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(ClickActivity.class.getName(), tap.getComponent().getClassName());
        // Creating ClickActivity with the recorded intent runs its handling of the tap, which must
        // start the search page.
        Robolectric.buildActivity(ClickActivity.class, tap).create();
        assertEquals("jp.obtenor.app.ccpl.SearchWidgetActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Adds the widget to the page and returns the view that hosts it there. */
    private static View place(Launcher launcher, WidgetProvider provider, int screen, int spanX, int spanY) {
        launcher.addWidgetToScreen(new LauncherWidgetInfo(provider, null, null), -100, screen, null,
                new int[] {spanX, spanY}, null);
        // The search covers the whole workspace, so it finds the host view on whichever page the
        // widget was placed.
        View host = find(launcher.workspace, provider);
        assertNotNull(provider.getLabel(), host);
        return host;
    }

    /**
     * Depth-first search for the first view whose tag is an AppWidgetInfo naming the provider's
     * component; returns null when no view matches.
     */
    private static View find(View view, WidgetProvider provider) {
        if (view.getTag() instanceof AppWidgetInfo
                && ((AppWidgetInfo) view.getTag()).provider.equals(provider.getComponent())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), provider);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Joins the text of every TextView under the view in depth-first order, each followed by a
     * newline; a view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
