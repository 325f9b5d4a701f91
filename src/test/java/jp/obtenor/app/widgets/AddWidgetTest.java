/*
 * Robolectric tests, run at a fixed 360x640 portrait mdpi size, for adding widgets and shortcuts
 * to the Launcher from its main menu. The static helpers chain: startLauncher builds the home
 * screen, openAddMenu opens the menu and returns the intent that would start AddActivity, and
 * pickClock builds AddActivity from that intent, picks the fake clock widget and returns its
 * result. Tests hand that result back to the launcher with receiveResult, which stands in for the
 * real activity round trip. They then check the binding in AppWidgetManager, the row written to
 * LauncherContract.CONTENT_URI and the view placed on the current page. AsyncTasks run inline so
 * that loads finish when the looper idles.
 */
package jp.obtenor.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.GridView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.obtenor.app.ccpl.menu.addmenu.AddActivity;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.CocoPPaEditText;
import jp.obtenor.app.ccpl.themestore.StoreTests;

/**
 * A5: Add from the launcher's main menu lists the installed widgets; the one picked is handed
 * back to the launcher, which places it on the page and stores it; so is a named shortcut.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class AddWidgetTest {
    /**
     * A provider component that is never installed as a package; installClock registers it with
     * the shadow AppWidgetManager.
     */
    static final ComponentName CLOCK = new ComponentName("com.example.clock", "com.example.clock.BigClock");

    @Before
    public void setUp() {
        // AsyncTasks run at once on the calling thread, so their results are there when the main
        // looper is idled rather than on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Launcher startLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // Runs the work that launcher startup posts to the main looper, so the workspace is ready
        // before the tests touch it.
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    /** Add of the launcher's main menu: returns the request that opens the add screen. */
    static Intent openAddMenu(Launcher launcher) {
        // A MENU key press opens the main menu dialog, which is then taken as the latest dialog
        // shown.
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Dialog menu = ShadowDialog.getLatestDialog();
        // Drains every activity started so far, such as the first-run splash, so that the next
        // intent read is the one the Add button starts.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // the first-run splash
        }
        menu.findViewById(R.id.btn_menu_add).performClick();
        Intent request = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AddActivity.class.getName(), request.getComponent().getClassName());
        return request;
    }

    static AppWidgetManager installClock() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = CLOCK;
        clock.label = "Big clock";
        clock.minWidth = 100;
        clock.minHeight = 100;
        // Registers the clock as an installed provider, so the add screen's widget list can
        // include it.
        shadowOf(widgets).addInstalledProvider(clock);
        return widgets;
    }

    @Test
    public void theLauncherSavesThePreviewsOfThePicker() {
        installClock();
        startLauncher();
        // Rendered on a worker thread of the launcher.
        final File preview = new File(StoragePaths.getWidgetPreviewDir(), CLOCK.getClassName() + ".png");
        // Rendering happens off the main thread, so the test polls until the file has content.
        StoreTests.waitFor(() -> preview.length() > 0);
    }

    /** Picks the clock in the add screen opened by the request; returns the add screen's answer. */
    static Intent pickClock(Intent request) throws Exception {
        AddActivity add = Robolectric.buildActivity(AddActivity.class, request).setup().get();
        GridView grid = null;
        // Polls up to 40 times at 25 ms each, about one second, until the grid exists and its
        // adapter has entries, idling the looper each round so posted loads can finish.
        for (int i = 0; i < 40 && (grid == null || grid.getAdapter() == null || grid.getAdapter().getCount() == 0); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            grid = (GridView) add.findViewById(R.id.grid_view);
        }
        WidgetsAdapter adapter = (WidgetsAdapter) grid.getAdapter();
        int position = -1;
        // Scans every entry and keeps the last clock provider found; entries that are not widget
        // providers are skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object entry = adapter.getItem(i);
            if (entry instanceof AppWidgetProviderInfo && CLOCK.equals(((AppWidgetProviderInfo) entry).provider)) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        // Clicking the entry's view is what selects it and enables the OK button.
        adapter.getView(position, null, grid).performClick();
        assertTrue(add.okButton.isEnabled());
        add.okButton.performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Intent result = shadowOf(add).getResultIntent();
        // A widget pick comes back with shortcut_request 5; the shortcut flows below expect 1.
        assertEquals(5, result.getIntExtra("shortcut_request", 0));
        return result;
    }

    @Test
    public void pickedWidgetIsPlacedAndStored() throws Exception {
        AppWidgetManager widgets = installClock();
        // With binding allowed in advance, the launcher can bind the widget directly, without the
        // system's permission prompt tested below.
        shadowOf(widgets).setAllowedToBindAppWidgets(true);

        Launcher launcher = startLauncher();
        Intent request = openAddMenu(launcher);
        Intent result = pickClock(request);

        // receiveResult delivers the result to the launcher's onActivityResult under the request
        // code that the add intent was started with.
        shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        // The widget id comes in the add screen's result and is used to look up both the binding
        // and the stored row.
        int appWidgetId = result.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        assertEquals(CLOCK, widgets.getAppWidgetInfo(appWidgetId).provider);
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherContract.CONTENT_URI,
                new String[] { "screen", "spanX" }, "appWidgetId=?", new String[] { String.valueOf(appWidgetId) }, null);
        try {
            assertTrue(c.moveToFirst());
            // The stored row must name the page the launcher is showing.
            assertEquals(launcher.getCurrentScreen(), c.getInt(0));
        } finally {
            c.close();
        }
        boolean placed = false;
        CellLayout page = launcher.getWorkspace().getPage(launcher.getCurrentScreen());
        for (int i = 0; i < page.getContainer().getChildCount(); i++) {
            Object tag = page.getContainer().getChildAt(i).getTag();
            // The widget counts as placed if any child of the current page carries a
            // WidgetItemInfo tag with the same id.
            placed |= tag instanceof WidgetItemInfo && ((WidgetItemInfo) tag).appWidgetId == appWidgetId;
        }
        assertTrue(placed);
    }

    @Test
    public void widgetIsBoundOnceTheUserAllowsIt() throws Exception {
        AppWidgetManager widgets = installClock();
        Launcher launcher = startLauncher();
        Intent request = openAddMenu(launcher);
        shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, pickClock(request));
        ShadowLooper.idleMainLooper();

        // not yet allowed: the system asks the user, who allows it
        Intent bind = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        assertEquals(CLOCK, bind.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));
        int appWidgetId = bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // Plays the system's part: once binding is allowed, the id is bound and the bind screen
        // answers the launcher with that id.
        shadowOf(widgets).setAllowedToBindAppWidgets(true);
        widgets.bindAppWidgetIdIfAllowed(appWidgetId, CLOCK);
        shadowOf(launcher).receiveResult(bind, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        ShadowLooper.idleMainLooper();
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherContract.CONTENT_URI,
                new String[] { "screen" }, "appWidgetId=?", new String[] { String.valueOf(appWidgetId) }, null);
        try {
            // The widget row is stored only after the bind result has been handled.
            assertTrue(c.moveToFirst());
        } finally {
            c.close();
        }
    }

    @Test
    public void shortcutOfAnotherAppIsNamedThenPlacedAndStored() {
        Launcher launcher = startLauncher();
        Intent request = openAddMenu(launcher);
        AddActivity add = Robolectric.buildActivity(AddActivity.class, request).setup().get();
        // the other app's shortcut screen answers the add screen (request 1)
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/"));
        // Request code 1 is the add screen's request to another app's shortcut screen; its answer
        // carries the target intent, the name and an icon.
        add.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, web)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertTrue(add.isFinishing());
        // The add screen finishes and passes the shortcut on, marked with shortcut_request 1.
        assertEquals(1, shadowOf(add).getResultIntent().getIntExtra("shortcut_request", 0));

        shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        launcher.getFragmentManager().executePendingTransactions();
        // The launcher first shows a naming dialog; the name typed there replaces "Example".
        Dialog confirm = ((DialogFragment) launcher.getFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((CocoPPaEditText) confirm.findViewById(R.id.et_keyword)).setText("My page");
        confirm.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();

        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherContract.CONTENT_URI,
                new String[] { "_id", "screen", "intent" }, "itemType=1 AND title=?", new String[] { "My page" }, null);
        try {
            assertTrue(c.moveToFirst());
            assertEquals(launcher.getCurrentScreen(), c.getInt(1));
            assertEquals(web.toUri(0), c.getString(2));
            boolean placed = false;
            CellLayout page = launcher.getWorkspace().getPage(launcher.getCurrentScreen());
            for (int i = 0; i < page.getContainer().getChildCount(); i++) {
                Object tag = page.getContainer().getChildAt(i).getTag();
                // The placed view is matched to the stored row by its _id.
                placed |= tag instanceof ItemInfo && ((ItemInfo) tag).id == c.getLong(0);
            }
            assertTrue(placed);
        } finally {
            c.close();
        }
    }

    @Test
    public void shortcutNamingClosesWhenTheScreenTurns() {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        ShadowLooper.idleMainLooper();
        Launcher launcher = home.get();
        Intent request = openAddMenu(launcher);
        AddActivity add = Robolectric.buildActivity(AddActivity.class, request).setup().get();
        // No icon extra here; the flow only needs to reach the naming dialog.
        add.onActivityResult(1, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/")))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example"));
        shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        launcher.getFragmentManager().executePendingTransactions();
        assertTrue(launcher.getFragmentManager().findFragmentByTag("dialog") instanceof ShortcutAddDialog);

        // turned while the naming dialog shows: the re-created dialog has no shortcut, so it closes
        Launcher turned = home.recreate().get();
        ShadowLooper.idleMainLooper();
        assertNull(turned.getFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void bookmarkShortcutMadeInTheBrowserIsHandedBack() {
        ComponentName chrome = new ComponentName("com.android.chrome", "com.google.android.apps.chrome.ShortcutActivity");
        // Registers an activity with a MAIN/LAUNCHER filter under the browser's shortcut
        // component, which the bookmark button is expected to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chrome);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chrome, main);
        Launcher launcher = startLauncher();
        AddActivity add = Robolectric.buildActivity(AddActivity.class, openAddMenu(launcher)).setup().get();
        // Drains earlier started-for-result intents, so the next one read comes from the bookmark
        // tap.
        while (shadowOf(add).getNextStartedActivityForResult() != null) {
            // the launcher's request for the add screen
        }
        add.findViewById(R.id.bookmark).performClick();
        ShadowActivity.IntentForResult browser = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(chrome, browser.intent.getComponent());
        // the add screen waits for the browser's shortcut
        assertFalse(add.isFinishing());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/"));
        // The browser's answer reaches the add screen, which finishes and passes the shortcut on
        // with shortcut_request 1, as in the other shortcut flow.
        shadowOf(add).receiveResult(browser.intent, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, web)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example"));
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(1, shadowOf(add).getResultIntent().getIntExtra("shortcut_request", 0));
    }
}
