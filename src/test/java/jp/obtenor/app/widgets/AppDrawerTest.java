/*
 * Exercises the app drawer of a running launcher. installApp registers packages, each with an
 * install time and a MAIN/LAUNCHER resolve entry, in the shadow package manager. openDrawer shows
 * the drawer and returns its AllAppsFragment from the launcher's view pager, and titles reads the
 * fragment's displayItems, where type 0 entries are apps and type 1 entries are section headers.
 * The main test walks one drawer through sorting, search, launching, the store button and the MENU
 * options in that order, so each step starts from the state the step before left behind.
 * StoreTests.settle follows each UI change so that posted work has been applied before asserting.
 */
package jp.obtenor.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.obtenor.app.ccpl.themestore.StoreTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A4: the drawer of the running launcher lists the installed apps in sections, sorts them from
 * the header, searches them by keyword and launches the one tapped; a premium user gets no
 * promoted-apps footer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDrawerTest {
    /**
     * Milliseconds in a day (24 × 60 × 60 × 1000), used to space install times ten days apart so
     * that sorting by install date has distinct keys.
     */
    static final long DAY = 86400000L;

    /** Installs a launcher activity in Robolectric's package manager. */
    static void installApp(String pkg, String label, long installTime) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(pm).installPackage(info);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = info.applicationInfo;
        ri.activityInfo.nonLocalizedLabel = label;
        ri.nonLocalizedLabel = label;
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
    }

    static AllAppsFragment openDrawer(Launcher launcher) {
        launcher.showAllApps();
        StoreTests.settle();
        AllAppsFragment fragment = (AllAppsFragment) launcher.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + launcher.viewPager.getId() + ":0");
        assertNotNull(fragment);
        StoreTests.settle();
        return fragment;
    }

    /**
     * Keeps the order of displayItems and returns the app title for type 0 or the section name for
     * type 1; entries of any other type are skipped.
     */
    static ArrayList<String> titles(ArrayList<AppListItem> items, int type) {
        ArrayList<String> result = new ArrayList<String>();
        for (AppListItem item : items) {
            if (item.type == type) {
                result.add(type == 0 ? item.app.getTitle().toString() : item.app.sectionName);
            }
        }
        return result;
    }

    @Test
    public void drawerListsSortsSearchesAndLaunches() throws Exception {
        // Four apps are installed with distinct times: Zebra is newest, then Camera, Apple and
        // Calculator, each ten days older than the one before.
        long now = System.currentTimeMillis();
        installApp("com.example.zebra", "Zebra", now);
        installApp("com.example.camera", "Camera", now - 10 * DAY);
        installApp("com.example.apple", "Apple", now - 20 * DAY);
        installApp("com.example.calc", "Calculator", now - 30 * DAY);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        AllAppsFragment fragment = openDrawer(launcher);

        // by name: one section per first letter, the grid shows the cells
        ArrayList<String> apps = titles(fragment.displayItems, 0);
        // The name order Apple, Calculator, Camera, Zebra is alphabetical and ignores install
        // time; the message argument prints the whole list if the check fails.
        assertTrue(apps.toString(), apps.indexOf("Apple") < apps.indexOf("Calculator"));
        assertTrue(apps.indexOf("Calculator") < apps.indexOf("Camera"));
        assertTrue(apps.indexOf("Camera") < apps.indexOf("Zebra"));
        assertTrue(titles(fragment.displayItems, 1).containsAll(java.util.Arrays.asList("A", "C", "Z")));
        // The items must fill whole rows of five, and the grid adapter may add further cells, such
        // as the footer row, beyond them.
        assertEquals(fragment.displayItems.size() % 5, 0);
        assertTrue(fragment.groupGridView.getAdapter().getCount() >= fragment.displayItems.size());
        // every cell spans its row, below the row before it, at the top and scrolled to the end,
        // where the footer row shows whole
        GridView grid = fragment.groupGridView;
        // Two passes check the top, then scroll one grid height and check again. A child whose
        // adapter position (first visible + i) is a multiple of the column count starts a row and
        // must lie at or below the previous cell's bottom. Any other child must share its left
        // neighbour's top and bottom; with 5 columns and first visible position 0, child 5 starts
        // the second row.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 1; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i), before = grid.getChildAt(i - 1);
                assertTrue((grid.getFirstVisiblePosition() + i) % grid.getNumColumns() == 0 ? cell.getTop() >= before.getBottom()
                        : cell.getTop() == before.getTop() && cell.getBottom() == before.getBottom());
            }
            grid.scrollListBy(grid.getHeight());
            StoreTests.settle();
        }
        // The footer is the first cell of the last visible row, childCount minus numColumns; the
        // last position must be visible, and the footer's bottom must be within the bottom
        // padding.
        View footer = grid.getChildAt(grid.getChildCount() - grid.getNumColumns());
        assertEquals(grid.getCount() - 1, grid.getLastVisiblePosition());
        assertTrue(footer.getBottom() <= grid.getHeight() - grid.getPaddingBottom());

        // sort by install date from the header's drop-down
        AppDrawHeader header = launcher.drawerHeader;
        header.findViewById(R.id.sort_button).performClick();
        ListView options = (ListView) header.popupWindow.getContentView().findViewById(R.id.category_overflow_popup_root);
        assertEquals(3, options.getAdapter().getCount());
        ArrayList<AppListItem> shown = new ArrayList<AppListItem>(fragment.displayItems);
        // Position 1 of the three options selects sorting by install date, as sortingType 1
        // confirms after settling.
        options.performItemClick(null, 1, 1);
        // the sort's worker has sent its refresh, but the grid's cells change on the main thread only
        for (int i = 0; i < 500 && !fragment.uiHandler.hasMessages(0); i++) {
            Thread.sleep(20);
        }
        assertEquals(shown, fragment.displayItems);
        StoreTests.settle();
        assertEquals(1, fragment.sortingType);
        ArrayList<String> sections = titles(fragment.displayItems, 1);
        // Sorting by date gives two sections, the second named with a "~ " prefix, and the newest
        // app, Zebra, comes first.
        assertEquals(2, sections.size());
        assertTrue(sections.get(1).startsWith("~ "));
        apps = titles(fragment.displayItems, 0);
        assertEquals("Zebra", apps.get(0));

        // keyword search shows the search grid with the matches
        header.keywordEditText.setText("CA");
        StoreTests.settle();
        ArrayList<String> found = new ArrayList<String>();
        for (AppEntry app : fragment.filteredApps) {
            found.add(app.getTitle().toString());
        }
        assertEquals(2, found.size());
        assertTrue(found.containsAll(java.util.Arrays.asList("Camera", "Calculator")));
        assertEquals(View.VISIBLE, fragment.searchGridView.getVisibility());
        assertEquals(2, fragment.searchAdapter.getCount());

        // a tap on a result starts that app
        View icon = fragment.searchAdapter.getView(found.indexOf("Camera"), null, fragment.searchGridView);
        icon.performClick();
        // The start is recorded on the application's shadow, not the launcher's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.camera", started.getComponent().getPackageName());

        // clearing the keyword goes back to the sectioned grid
        header.keywordEditText.setText("");
        StoreTests.settle();
        assertEquals(View.VISIBLE, fragment.listContainer.getVisibility());

        // the store button opens the app market
        header.findViewById(R.id.playstore_button).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .hasCategory(Intent.CATEGORY_APP_MARKET));

        // MENU shows the drawer's options; each item opens its screen
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(launcher.getString(R.string.group_launcher_settings),
                ((TextView) menu.findViewById(R.id.preferences)).getText().toString());
        menu.findViewById(R.id.market).performClick();
        assertTrue(shadowOf(launcher).getNextStartedActivity().hasCategory(Intent.CATEGORY_APP_MARKET));
        menu.findViewById(R.id.settings).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        menu.findViewById(R.id.preferences).performClick();
        assertEquals("jp.obtenor.app.ccpl.preferences.activity.SettingsActivity",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void premiumUserGetsNoPromotedAppsFooter() {
        // Premium status is set before the launcher is built, so the drawer reads it when it
        // builds its cells.
        StoreTests.becomePremium();
        installApp("com.example.camera", "Camera", System.currentTimeMillis());

        AllAppsFragment fragment = openDrawer(Robolectric.buildActivity(Launcher.class).setup().get());
        ListAdapter cells = fragment.groupGridView.getAdapter();
        // The footer is the first cell of the last row, at count minus numColumns; it still holds
        // the ad view, but its first child is hidden with GONE.
        ViewGroup footer = (ViewGroup) cells.getView(cells.getCount() - fragment.groupGridView.getNumColumns(), null,
                fragment.groupGridView);
        assertNotNull(footer.findViewById(R.id.ad));
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
    }
}
