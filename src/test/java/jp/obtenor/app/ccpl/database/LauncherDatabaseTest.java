/*
 * Robolectric tests of the launcher's item table, driven through the content resolver at
 * LauncherContract.CONTENT_URI and the DbOps and AppComparators helpers. Rows go in through
 * ItemInfo.writeToValues as the program writes them. The tests check page moves and deletes,
 * grouping by the component or action an intent opens, widget rows joined with their stored value,
 * folder removal, and which changes notify observers. Counts assume each test starts from an empty
 * table.
 */
package jp.obtenor.app.ccpl.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.obtenor.app.widgets.AppComparators;
import jp.obtenor.app.widgets.FolderInfo;
import jp.obtenor.app.widgets.ItemInfo;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.ScreenRecord;
import jp.obtenor.app.widgets.ThemerPrefs;

/** The launcher database: rows written, moved, found and deleted through the program's own code. */
@RunWith(RobolectricTestRunner.class)
public class LauncherDatabaseTest {

    private Context context;

    @Before
    public void setUp() {
        // The test application, whose content resolver serves every insert and query below.
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Fills only the fields the tests vary, with cellY 0 and a title of item plus the column. It
     * returns the new id, read from the second path segment of the uri the insert returns.
     */
    private long insert(int itemType, int container, int screen, int cellX, String intentUri) {
        ItemInfo info = new ItemInfo();
        info.itemType = itemType;
        info.container = container;
        info.screen = screen;
        info.cellX = cellX;
        info.cellY = 0;
        info.title = "item" + cellX;
        info.intentUri = intentUri;
        ContentValues values = new ContentValues();
        info.writeToValues(values);
        Uri uri = context.getContentResolver().insert(LauncherContract.CONTENT_URI, values);
        return Long.parseLong(uri.getPathSegments().get(1));
    }

    /**
     * Builds a launcher MAIN intent for one component in URI form, as stored in
     * ItemInfo.intentUri.
     */
    private static String app(String pkg, String cls) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(pkg, cls).toUri(0);
    }

    /**
     * Counts every row, closing the cursor right after.
     */
    private int count() {
        Cursor c = context.getContentResolver().query(LauncherContract.CONTENT_URI, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void itemsAreMovedBetweenPagesAndDeleted() {
        long onPage = insert(0, ItemInfo.CONTAINER_DESKTOP, 1, 0, app("com.example.a", "com.example.a.Main"));
        insert(0, ItemInfo.CONTAINER_DOCK, 1, 1, app("com.example.b", "com.example.b.Main"));

        // the dock shares screen numbers but is not part of a page
        assertEquals(Arrays.asList(onPage), DbOps.queryIdsByScreen(context, 1));

        // Moving to page 2 must empty page 1 and list the item only on page 2.
        DbOps.updateScreen(context, onPage, 2);
        assertTrue(DbOps.queryIdsByScreen(context, 1).isEmpty());
        ArrayList<Long> onPage2 = DbOps.queryIdsByScreen(context, 2);
        assertEquals(Arrays.asList(onPage), onPage2);

        DbOps.deleteIds(context, onPage2);
        // Only the dock row is left.
        assertEquals(1, count());

        // A query on the deleted row's own uri finds nothing.
        Cursor c = context.getContentResolver().query(LauncherContract.getContentUri(onPage, false), null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void rowsAreGroupedByTheAppOrActionTheyOpen() {
        long a1 = insert(0, ItemInfo.CONTAINER_DESKTOP, 0, 0, app("com.example.a", "com.example.a.Main"));
        // The same component in another container and item type still joins a1's group, in
        // insertion order.
        long a2 = insert(1, ItemInfo.CONTAINER_DOCK, 0, 0, app("com.example.a", "com.example.a.Main"));
        // Themer action intents get a ccpl_action key instead of the launcher component they name;
        // the app-drawer type gives ccpl_action_appdrawer.
        Intent drawer = new Intent("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION1")
                .setClassName("jp.obtenor.app.ccpl", "jp.obtenor.app.ccpl.Launcher")
                .putExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION", "jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_DRAWER");
        long d = insert(1, ItemInfo.CONTAINER_DESKTOP, 0, 1, drawer.toUri(0));
        // With the app-open type, the key is the open-name extra in lower case: CCPL_ACTION_PHONE
        // gives ccpl_action_phone.
        Intent phone = new Intent("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION2")
                .setClassName("jp.obtenor.app.ccpl", "jp.obtenor.app.ccpl.Launcher")
                .putExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION", "jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN")
                .putExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME", "CCPL_ACTION_PHONE");
        long p = insert(1, ItemInfo.CONTAINER_DESKTOP, 0, 2, phone.toUri(0));
        // without a component the stored string itself is the key
        String noComponent = new Intent(Intent.ACTION_VIEW).toUri(0);
        long v = insert(1, ItemInfo.CONTAINER_DESKTOP, 0, 3, noComponent);
        // A row with no intent gets no key, which is why the map holds only four entries.
        insert(2, ItemInfo.CONTAINER_DESKTOP, 0, 4, null);

        HashMap<String, List<Long>> map = DbOps.mapIdsByIntent(context);
        // Components are keyed in short form, package/.Class, when the class sits in its package.
        assertEquals(Arrays.asList(a1, a2), map.get("com.example.a/.Main"));
        assertEquals(Arrays.asList(d), map.get("ccpl_action_appdrawer"));
        assertEquals(Arrays.asList(p), map.get("ccpl_action_phone"));
        assertEquals(Arrays.asList(v), map.get(noComponent));
        assertEquals(4, map.size());
    }

    @Test
    public void widgetRowsCarryTheirStoredValue() {
        // A widget row written with raw columns and no container still comes back as a desktop
        // widget.
        ContentValues values = new ContentValues();
        values.put("itemType", 5);
        values.put("appWidgetId", 42);
        values.put("screen", 3);
        values.put("cellX", 1);
        values.put("cellY", 2);
        values.put("spanX", 4);
        values.put("spanY", 2);
        context.getContentResolver().insert(LauncherContract.CONTENT_URI, values);
        // An app on the same screen must not appear among the widgets.
        insert(0, ItemInfo.CONTAINER_DESKTOP, 3, 0, app("com.example.a", "com.example.a.Main"));
        // The widget value is looked up in the widget preferences by the id as text.
        ThemerPrefs.getWidgetsPrefs().edit().putString("42", "clock_1").commit();

        ArrayList<ScreenRecord> widgets = DbOps.queryWidgets(context);
        assertEquals(1, widgets.size());
        ScreenRecord w = widgets.get(0);
        assertEquals(42, w.widgetId);
        assertEquals(3, w.screen);
        // Columns and rows come from spanX and spanY.
        assertEquals(4, w.numCols);
        assertEquals(2, w.numRows);
        assertEquals(ItemInfo.CONTAINER_DESKTOP, w.container);
        assertEquals("clock_1", w.widgetValue);
        assertEquals(4, DbOps.queryWidget(context, 42).numCols);
        // An id with no widget row gives null.
        assertEquals(null, DbOps.queryWidget(context, 7));
    }

    @Test
    public void removingAFolderRemovesItsContents() {
        long folderId = insert(2, ItemInfo.CONTAINER_DESKTOP, 0, 0, null);
        // Items whose container is the folder's row id belong to that folder.
        insert(0, (int) folderId, 0, 0, app("com.example.a", "com.example.a.Main"));
        insert(0, (int) folderId, 0, 1, app("com.example.b", "com.example.b.Main"));
        insert(0, ItemInfo.CONTAINER_DESKTOP, 0, 1, app("com.example.c", "com.example.c.Main"));
        FolderInfo folder = new FolderInfo();
        folder.id = folderId;

        // Removing the folder takes its two children with it, leaving only the desktop item c.
        AppComparators.removeItem(context, folder);

        assertEquals(1, count());
    }

    @Test
    public void onlyNotifyingChangesReachObservers() {
        // An array, so the anonymous observer can count into it.
        final int[] changes = new int[1];
        context.getContentResolver().registerContentObserver(LauncherContract.CONTENT_URI, true,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        changes[0]++;
                    }
                });
        long id = insert(0, ItemInfo.CONTAINER_DESKTOP, 0, 0, app("com.example.a", "com.example.a.Main"));
        // Runs pending notifications before counting; the insert gives exactly one.
        ShadowLooper.idleMainLooper();
        assertEquals(1, changes[0]);

        ContentValues values = new ContentValues();
        values.put("title", "quiet");
        // The row uri built with false updates exactly one row, yet the count below stays at 1.
        assertEquals(1, context.getContentResolver().update(LauncherContract.getContentUri(id, false), values, null, null));
        ShadowLooper.idleMainLooper();
        assertEquals(1, changes[0]);
        // The row is still found on page 0 after the quiet update.
        assertFalse(DbOps.queryIdsByScreen(context, 0).isEmpty());
    }
}
