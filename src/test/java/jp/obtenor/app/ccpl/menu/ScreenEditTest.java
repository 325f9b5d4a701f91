/*
 * Drives the screen editor end to end. The test stores three pages in the settings and one app row
 * per page through the launcher's content provider. It then opens the editor from the launcher's
 * menu, deletes page 1 after the warning, adds a page and sets a home page. After saving it checks
 * the stored page count, the home setting and each row's screen. Finally it hands the editor's
 * result back to the launcher and inspects the rebuilt workspace. insert and screenOf read and
 * write rows through LauncherContract.CONTENT_URI.
 */
package jp.obtenor.app.ccpl.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.obtenor.app.ccpl.themestore.StoreTests;
import jp.obtenor.app.widgets.ItemInfo;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;

/**
 * A6: Screen edit from the launcher's main menu deletes a page that holds items (after a
 * warning), adds one and sets the home page; saving renumbers the pages and moves the rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class ScreenEditTest {

    @Before
    public void setUp() {
        // Makes paused AsyncTasks run at once on the calling thread, so loads started by the
        // activities finish before the assertions that follow.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** An app on the page, as the launcher keeps it. */
    public static long insert(int screen, String title) {
        // Builds a 1 × 1 desktop app at cell 0,0 whose intent targets the package "com.example." +
        // title; the new row id is parsed from the returned URI.
        ContentValues values = new ContentValues();
        values.put("itemType", 0);
        values.put("container", ItemInfo.CONTAINER_DESKTOP);
        values.put("screen", screen);
        values.put("cellX", 0);
        values.put("cellY", 0);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("title", title);
        values.put("intent", new Intent(Intent.ACTION_MAIN).setClassName("com.example." + title, "Main").toUri(0));
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherContract.CONTENT_URI, values));
    }

    /** Screen of the row, -1 when it is gone. */
    static int screenOf(long id) {
        // Looks the row up by _id and reads only its screen column.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherContract.CONTENT_URI,
                new String[] { "screen" }, "_id=?", new String[] { String.valueOf(id) }, null);
        try {
            // An empty cursor means the row was deleted, which callers see as -1.
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            // Closed in finally, so the cursor is released even when moveToFirst or getInt throws.
            c.close();
        }
    }

    @Test
    public void deleteAddAndHomeAreSaved() {
        SharedPreferences settings = RuntimeEnvironment.getApplication()
                .getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_PRIVATE);
        // commit writes at once, so the launcher created below reads three pages.
        settings.edit().putInt("jp.obtenor.app.ccpl.num_home_screens", 3).commit();
        // One item on each of pages 0, 1 and 2, so each page's fate after the edit shows in its
        // row.
        long first = insert(0, "first");
        long second = insert(1, "second");
        long third = insert(2, "third");

        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        ShadowLooper.idleMainLooper();
        // The menu key opens the launcher's main menu as a dialog, picked up below as the latest
        // dialog.
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Dialog menu = ShadowDialog.getLatestDialog();
        // Empties the started-activity queue, so the next read returns the activity launched by
        // the screen button.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // the first-run splash
        }
        menu.findViewById(R.id.btn_menu_screen).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ScreenEditActivity.class.getName(), started.getComponent().getClassName());

        ScreenEditActivity edit = Robolectric.buildActivity(ScreenEditActivity.class, started).setup().get();
        // With three pages, the grid has three previews plus the add tile.
        ShadowLooper.idleMainLooper();
        // one preview per page, then the add tile
        assertEquals(4, edit.gridLayout.getChildCount());

        // the second page holds an item: the delete asks first
        edit.gridLayout.getChildAt(1).findViewById(R.id.delete).performClick();
        // Lets the delete click show its confirmation before the dialog is fetched.
        ShadowLooper.idleMainLooper();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        // Confirming removes the page together with its item, taking the count from 3 to 2.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, edit.screenCount);

        // add a page, then make the former third page (now the second) the home page
        ShadowLooper.idleMainLooper();
        // A click on container adds a page, bringing the count back to 3.
        edit.container.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, edit.screenCount);
        // After the delete the former third page sits at grid index 1; its home button marks it as
        // the home page.
        edit.gridLayout.getChildAt(1).findViewById(R.id.home).performClick();

        // Saving finishes the editor and writes the settings and rows checked below.
        edit.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(edit.isFinishing());
        assertEquals(3, settings.getInt("jp.obtenor.app.ccpl.num_home_screens", 0));
        // The stored default is 2 while the workspace later opens on page 1, so this setting
        // counts pages from one.
        assertEquals(2, settings.getInt("jp.obtenor.app.ccpl.home_screen_default", 0));
        // First keeps page 0, second was deleted with its page, and third moves from 2 to 1 as the
        // pages are renumbered.
        assertEquals(0, screenOf(first));
        assertEquals(-1, screenOf(second));
        assertEquals(1, screenOf(third));

        // back on the home screen: the saved pages, on the new home page, with the moved item
        shadowOf(launcher).receiveResult(started, shadowOf(edit).getResultCode(), null);
        // StoreTests.settle is called before the workspace is read, since the launcher's reload
        // follows the result.
        StoreTests.settle();
        assertEquals(3, launcher.workspace.getChildCount());
        assertEquals(1, launcher.workspace.getCurrentPage());
        // Page 1's first child holds the item views, each tagged with its ItemInfo.
        ViewGroup items = (ViewGroup) ((ViewGroup) launcher.workspace.getChildAt(1)).getChildAt(0);
        assertEquals("third", ((ItemInfo) items.getChildAt(0).getTag()).title);
    }
}
