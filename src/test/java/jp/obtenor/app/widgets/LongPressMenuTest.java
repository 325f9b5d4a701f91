/*
 * Drives a rename from the long-press menu. A shortcut row is inserted straight into the
 * launcher's content provider, and the launcher is started as the home activity. A long press with
 * no movement on the shortcut's cell then opens a popup menu. The test finds the popup's list,
 * picks the rename entry, edits the name in the dialog that opens and confirms it. It then reads
 * the row back through title to check that the new name reached the database. Each step that posts
 * work is followed by idling the main looper, so the next step sees its result.
 */
package jp.obtenor.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.h.a.a.popup.PopupMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.obtenor.app.ccpl.themestore.CocoPPaEditText;

/**
 * A3: a long press on a home shortcut shows its item menu; rename changes the database row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class LongPressMenuTest {

    @Before
    public void setUp() {
        // The background work of every AsyncTask runs inline on the calling thread, so database
        // writes such as the rename are finished by the time the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Depth-first search that checks the view itself first and returns the first ListView met in
     * pre-order, or null when the tree has none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Reads the title column of the row with the given _id, or null when no such row exists; the
     * cursor is closed even when reading throws.
     */
    static String title(long id) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherContract.CONTENT_URI,
                new String[] { "title" }, "_id=?", new String[] { String.valueOf(id) }, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void longPressMenuRenamesTheItem() {
        ContentValues values = new ContentValues();
        values.put("itemType", 0);
        values.put("container", ItemInfo.CONTAINER_DESKTOP);
        values.put("screen", 0);
        values.put("cellX", 1);
        values.put("cellY", 1);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("title", "Mail");
        values.put("intent", new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName("com.example.mail", "com.example.mail.Inbox")).toUri(0));
        // The new row's id is parsed from the returned URI and used at the end to read back the
        // renamed title.
        long id = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherContract.CONTENT_URI, values));
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        ShadowLooper.idleMainLooper();
        // Cell (1, 1) of page 0 matches the cellX and cellY written above, so this is the view
        // made for the inserted row.
        View item = launcher.getWorkspace().getPage(0).getChildAtCell(1, 1);

        // long press without moving: the drag ends in place and the item menu shows
        Rect r = new Rect();
        // The item's bounds are mapped into drag layer coordinates, so the down and up events land
        // on its centre as the drag layer sees it.
        launcher.getDragLayer().getDescendantRectRelativeToSelf(item, r);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0);
        launcher.getDragLayer().dispatchTouchEvent(down);
        // The down event is dispatched first so that the drag layer has a touch in progress when
        // the long click starts its handling.
        assertTrue(item.performLongClick());
        ShadowLooper.idleMainLooper();
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0);
        // The up event sits at the same point as the down event, 10 ms later, so no movement is
        // reported before the release.
        launcher.getDragLayer().dispatchTouchEvent(up);
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        ListView list = findList(popup.getContentView());
        // Keeps the index of the menu entry whose item id is 3, the entry this test treats as
        // rename.
        int rename = -1;
        int count = list.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            if (((PopupMenuItem) list.getAdapter().getItem(i)).getItemId() == 3) {
                rename = i;
            }
        }
        // design, link, rename and app info for an app shortcut
        assertEquals(4, count);
        list.performItemClick(null, rename, rename);
        ShadowLooper.idleMainLooper();

        // The rename dialog is looked up by its fragment tag, and its edit field must start with
        // the current title, Mail.
        DialogFragment dialog = (DialogFragment) launcher.getFragmentManager().findFragmentByTag("dialog");
        CocoPPaEditText name = (CocoPPaEditText) dialog.getDialog().findViewById(R.id.et_app_keyword);
        assertEquals("Mail", name.getText());
        name.setText("Post");
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        // The title is read from the provider rather than from the view, so this check covers the
        // database write.
        assertEquals("Post", title(id));
    }
}
