/*
 * Tests that drive the launcher activity under Robolectric and check both the views on its pages
 * and the rows left in LauncherContract. Every test writes its rows through insert before
 * startLauncher, so the load at start sees them, and setUp makes that load finish synchronously.
 * The touch helpers turn a view's centre or a cell's centre into drag-layer coordinates, because
 * all events are dispatched at the drag layer, which decides whether a drag is under way. drag
 * chains a down event, a long click, two moves and an up. The helpers rowPosition and a cursor
 * query then read back what the drop or deletion wrote.
 */
package jp.obtenor.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.h.a.a.popup.PopupMenuItem;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Job A1 (home screen), through the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class HomeScreenTest {
    /**
     * Components stored in the shortcut intents; the tap test compares the started intent with
     * MAIL, and their package names are the ones sent in the removal broadcasts.
     */
    private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Inbox");
    private static final ComponentName CAMERA = new ComponentName("com.example.camera", "com.example.camera.Shoot");

    @Before
    public void setUp() {
        // The home items are read by an AsyncTask: run it at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Writes one 1x1 row and returns its new id. For example, insert(0, CONTAINER_DESKTOP, 0, 1,
     * 0, "Camera", CAMERA) puts a shortcut on page 0 at cell (1,0). A null component leaves out
     * the intent column, which the tests use for folder rows.
     */
    private static long insert(int itemType, long container, int screen, int cellX, int cellY, String title,
            ComponentName component) {
        ContentValues values = new ContentValues();
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("title", title);
        if (component != null) {
            // The intent is stored in its URI string form with flags 0.
            values.put("intent", new Intent(Intent.ACTION_MAIN).setComponent(component).toUri(0));
        }
        // The id is the last path segment of the URI the insert returns, and it is the key that
        // rowPosition and the assertions compare against.
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherContract.CONTENT_URI, values));
    }

    /**
     * setup() takes the activity through create, start and resume. The idle that follows runs the
     * work those steps posted to the main looper, so the pages are filled before a test asserts on
     * them.
     */
    private static Launcher startLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    /** Cell and container of a row, or null when the row is gone. */
    private static int[] rowPosition(long id) {
        // Looks the row up by _id and returns container, screen, cellX and cellY at indices 0 to
        // 3, so row[2] is cellX and row[3] is cellY. Returning null lets the tests prove a
        // deletion.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherContract.CONTENT_URI,
                new String[] { "container", "screen", "cellX", "cellY" }, "_id=?", new String[] { String.valueOf(id) },
                null);
        try {
            return c.moveToFirst() ? new int[] { c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3) } : null;
        } finally {
            c.close();
        }
    }

    /**
     * Maps the view's bounds into the drag layer's coordinates, the space in which touch events
     * are dispatched.
     */
    private static int[] centerInDragLayer(Launcher launcher, View view) {
        Rect r = new Rect();
        launcher.getDragLayer().getDescendantRectRelativeToSelf(view, r);
        return new int[] { r.centerX(), r.centerY() };
    }

    /** Centre of a cell of the page, in the drag layer. */
    private static int[] cellCenter(Launcher launcher, CellLayout page, int cellX, int cellY) {
        // regionToCenterPoint gives the cell centre relative to the page. Adding the page's offset
        // in the drag layer converts it, so a page at (0,80) with a cell centre of (45,60) gives
        // (45,140).
        Rect r = new Rect();
        launcher.getDragLayer().getDescendantRectRelativeToSelf(page, r);
        int[] point = page.regionToCenterPoint(cellX, cellY, 1, 1, new int[2]);
        return new int[] { r.left + point[0], r.top + point[1] };
    }

    private static void touch(Launcher launcher, int action, int[] point) {
        // Down time and event time are the same and meta state is 0. The event is recycled only
        // after dispatch has finished with it.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, point[0], point[1], 0);
        launcher.getDragLayer().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Long-presses the view and drags it to the point, where it is let go. */
    private static void drag(Launcher launcher, View view, int[] to) {
        // The long click must return true, or no drag has started. The idle runs the drag start
        // that the long click posts, before any move is sent.
        int[] from = centerInDragLayer(launcher, view);
        touch(launcher, MotionEvent.ACTION_DOWN, from);
        assertTrue(view.performLongClick());
        ShadowLooper.idleMainLooper();
        // The move through the midpoint comes before the final one, so the drag layer sees a path
        // rather than a jump. From (45,140) to (135,260) it passes (90,200).
        touch(launcher, MotionEvent.ACTION_MOVE, new int[] { (from[0] + to[0]) / 2, (from[1] + to[1]) / 2 });
        touch(launcher, MotionEvent.ACTION_MOVE, to);
        touch(launcher, MotionEvent.ACTION_UP, to);
        // The one-second idle lets drop animations and delayed tasks finish, so later assertions
        // see settled views and rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void homePagesShowTheDatabaseItemsAndATapStartsTheItem() {
        // Two desktop shortcuts, a folder row whose id becomes the container of a third shortcut,
        // and one dock item.
        insert(0, ItemInfo.CONTAINER_DESKTOP, 0, 0, 0, "Mail", MAIL);
        insert(0, ItemInfo.CONTAINER_DESKTOP, 0, 1, 0, "Camera", CAMERA);
        long folder = insert(2, ItemInfo.CONTAINER_DESKTOP, 0, 2, 0, "Tools", null);
        insert(0, folder, 0, 0, 0, "Camera", CAMERA);
        insert(0, ItemInfo.CONTAINER_DOCK, 0, 0, 0, "Mail", MAIL);

        Launcher launcher = startLauncher();

        // two pages, as on a first run
        assertEquals(2, launcher.getWorkspace().getChildCount());
        CellLayout page = launcher.getWorkspace().getPage(0);
        // The folder's shortcut lives inside the folder and is not a page child, so page 0 holds
        // three views.
        assertEquals(3, page.getContainer().getChildCount());
        View mail = page.getChildAtCell(0, 0);
        assertEquals("Mail", ((ShortcutResult) mail.getTag()).title);
        assertEquals("Camera", ((ShortcutResult) page.getChildAtCell(1, 0).getTag()).title);
        View tools = page.getChildAtCell(2, 0);
        assertTrue(tools instanceof FolderIcon);
        assertEquals(1, ((FolderInfo) tools.getTag()).contents.size());
        assertEquals(1, launcher.getDock().getContainer().getChildCount());

        mail.performClick();
        // The shadow records started intents instead of launching them; getNextStartedActivity
        // returns the one the click produced.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MAIL, started.getComponent());
    }

    @Test
    public void dragMovesAnItemAndADropOnTheDeleteTargetRemovesIt() {
        long id = insert(0, ItemInfo.CONTAINER_DESKTOP, 0, 0, 0, "Mail", MAIL);
        insert(0, ItemInfo.CONTAINER_DESKTOP, 0, 2, 3, "Camera", CAMERA);
        Launcher launcher = startLauncher();
        CellLayout page = launcher.getWorkspace().getPage(0);

        // Let go without moving: the drag ends and the item stays on its cell.
        View mail = page.getChildAtCell(0, 0);
        // Down, long click and up all happen at the same point, with no move in between, so the
        // drag must end without a drop elsewhere.
        touch(launcher, MotionEvent.ACTION_DOWN, centerInDragLayer(launcher, mail));
        assertTrue(mail.performLongClick());
        ShadowLooper.idleMainLooper();
        touch(launcher, MotionEvent.ACTION_UP, centerInDragLayer(launcher, mail));
        assertFalse(launcher.getDragController().isDragging());
        assertEquals(mail, page.getChildAtCell(0, 0));
        // Index 2 is cellX, which stays 0 in the database as well as on screen.
        assertEquals(0, rowPosition(id)[2]);

        // Onto a free cell: the item moves there.
        drag(launcher, page.getChildAtCell(0, 0), cellCenter(launcher, page, 1, 2));
        assertNull(page.getChildAtCell(0, 0));
        assertEquals(id, Launcher.getItemId(page.getChildAtCell(1, 2).getTag()));
        int[] row = rowPosition(id);
        // The container stays the desktop, and the new cell (1,2) is written back to the row.
        assertEquals(ItemInfo.CONTAINER_DESKTOP, row[0]);
        assertEquals(1, row[2]);
        assertEquals(2, row[3]);

        // Onto a taken cell: it lands on the nearest free one, not on the other item.
        drag(launcher, page.getChildAtCell(1, 2), cellCenter(launcher, page, 2, 3));
        assertEquals("Camera", ((ShortcutResult) page.getChildAtCell(2, 3).getTag()).title);
        row = rowPosition(id);
        // The nearest free cell is not pinned to exact coordinates; the test only requires that
        // the item did not take the Camera item's cell.
        assertFalse(row[2] == 2 && row[3] == 3);
        // Still two children, so the items neither overlapped nor merged.
        assertEquals(2, page.getContainer().getChildCount());

        // Onto the delete target: the item and its row are gone.
        View item = page.getContainer().getChildAt(0).getTag() instanceof ShortcutResult
                && ((ShortcutResult) page.getContainer().getChildAt(0).getTag()).id == id ? page.getContainer().getChildAt(0) : page.getContainer().getChildAt(1);
        View deleteTarget = launcher.findViewById(R.id.delete_target_text);
        int[] from = centerInDragLayer(launcher, item);
        touch(launcher, MotionEvent.ACTION_DOWN, from);
        item.performLongClick();
        ShadowLooper.idleMainLooper();
        // The drop point is the centre of the delete target's text view in drag-layer coordinates.
        int[] trash = centerInDragLayer(launcher, deleteTarget);
        touch(launcher, MotionEvent.ACTION_MOVE, trash);
        touch(launcher, MotionEvent.ACTION_UP, trash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both the row and the page view are gone.
        assertNull(rowPosition(id));
        assertEquals(1, page.getContainer().getChildCount());
    }

    @Test
    public void aQuickFlingUpFromAnywhereDeletesTheItem() {
        long id = insert(0, ItemInfo.CONTAINER_DESKTOP, 0, 1, 3, "Mail", MAIL);
        Launcher launcher = startLauncher();
        CellLayout page = launcher.getWorkspace().getPage(0);
        View item = page.getChildAtCell(1, 3);
        int[] from = centerInDragLayer(launcher, item);
        touch(launcher, MotionEvent.ACTION_DOWN, from);
        assertTrue(item.performLongClick());
        ShadowLooper.idleMainLooper();
        long now = SystemClock.uptimeMillis();
        // Six events 8 ms apart, each 40 px higher. The sixth is the up, 240 px above the start
        // after 48 ms, which is about 5000 px/s upward. The up lands near the item, not on the
        // delete target, so only the speed can cause the removal.
        for (int i = 1; i <= 6; i++) {
            // All events share the down time "now", and the event time grows by 8 ms per step.
            MotionEvent event = MotionEvent.obtain(now, now + 8 * i, i < 6 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                    from[0], from[1] - 40 * i, 0);
            launcher.getDragLayer().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(rowPosition(id));
        assertEquals(0, page.getContainer().getChildCount());
        // No drag view remains on the drag layer once the flung item has been removed.
        assertNull(launcher.getDragLayer().getDragView());
    }

    /** Long-presses the drawer's icon of the app and lets it go over the cell of page 0. */
    private static void dragFromDrawer(Launcher launcher, String title, int cellX, int cellY) {
        // Scans the drawer grid's children for the AppEntry with a matching title, keeping the
        // last match. The assertNotNull fails if no such icon is laid out.
        AllAppsFragment drawer = AppDrawerTest.openDrawer(launcher);
        View icon = null;
        for (int i = 0; i < drawer.groupGridView.getChildCount(); i++) {
            View child = drawer.groupGridView.getChildAt(i);
            if (child.getTag() instanceof AppEntry && title.equals(((AppEntry) child.getTag()).getTitle().toString())) {
                icon = child;
            }
        }
        assertNotNull(icon);

        touch(launcher, MotionEvent.ACTION_DOWN, centerInDragLayer(launcher, icon));
        assertTrue(icon.performLongClick());
        // The 300 ms idle lets the drawer close after the long click, and the test asserts it is
        // hidden before moving over page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(launcher.getAllAppsController().isShowing());
        int[] to = cellCenter(launcher, launcher.getWorkspace().getPage(0), cellX, cellY);
        touch(launcher, MotionEvent.ACTION_MOVE, to);
        touch(launcher, MotionEvent.ACTION_UP, to);
        // Runs the drop's posted work before the caller inspects the page.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anAppDraggedFromTheDrawerIsAddedToThePage() throws Exception {
        // Installs the app in the package manager so the drawer lists it; the last argument is the
        // current time.
        AppDrawerTest.installApp("com.example.camera", "Camera", System.currentTimeMillis());
        Launcher launcher = startLauncher();
        dragFromDrawer(launcher, "Camera", 3, 4);

        CellLayout page = launcher.getWorkspace().getPage(0);
        // The dropped icon becomes a ShortcutResult at exactly the target cell (3,4), and its
        // intent points at the installed package.
        ShortcutResult added = (ShortcutResult) page.getChildAtCell(3, 4).getTag();
        assertEquals("com.example.camera", added.intent.getComponent().getPackageName());
        int[] row = rowPosition(added.id);
        assertEquals(ItemInfo.CONTAINER_DESKTOP, row[0]);
        // Row values confirm the desktop container, page 0 and cell (3,4).
        assertEquals(0, row[1]);
        assertEquals(3, row[2]);
        assertEquals(4, row[3]);
    }

    @Test
    public void anAppDroppedFromTheDrawerOnAFullPageIsNotAdded() {
        AppDrawerTest.installApp("com.example.camera", "Camera", System.currentTimeMillis());
        // Fills every cell of page 0. With counts of 4 and 5 this would be 20 rows, so no cell is
        // left for the drop.
        for (int x = 0; x < AppComparators.getCellCountX(); x++) {
            for (int y = 0; y < AppComparators.getCellCountY(); y++) {
                insert(0, ItemInfo.CONTAINER_DESKTOP, 0, x, y, "Mail", MAIL);
            }
        }
        Launcher launcher = startLauncher();
        int items = launcher.getWorkspace().getPage(0).getContainer().getChildCount();
        dragFromDrawer(launcher, "Camera", 3, 4);

        // The drop is refused with the out_of_space toast, and the page keeps the same number of
        // children.
        assertEquals(launcher.getString(R.string.out_of_space), ShadowToast.getTextOfLatestToast());
        assertEquals(items, launcher.getWorkspace().getPage(0).getContainer().getChildCount());
        // Shows that every inserted row became a view, so the page really was full.
        assertEquals(AppComparators.getCellCountX() * AppComparators.getCellCountY(), items);
    }

    @Test
    public void theResizeEntryOfAWidgetMenuChangesItsSpan() {
        // The row is built by hand because insert does not set appWidgetId; the test asserts that
        // this item type is shown as a ProductWidgetView.
        ContentValues values = new ContentValues();
        values.put("itemType", 5);
        values.put("container", ItemInfo.CONTAINER_DESKTOP);
        values.put("screen", 0);
        values.put("cellX", 0);
        values.put("cellY", 0);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("appWidgetId", 42);
        long id = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherContract.CONTENT_URI, values));
        // Resizing is offered outside product mode.
        ThemerPrefs.setProductMode(false);
        Launcher launcher = startLauncher();
        CellLayout page = launcher.getWorkspace().getPage(0);
        View widget = page.getChildAtCell(0, 0);
        assertTrue(widget instanceof ProductWidgetView);

        // long press, then the menu's resize entry (id 6)
        int[] center = centerInDragLayer(launcher, widget);
        touch(launcher, MotionEvent.ACTION_DOWN, center);
        assertTrue(widget.performLongClick());
        ShadowLooper.idleMainLooper();
        touch(launcher, MotionEvent.ACTION_UP, center);
        ShadowLooper.idleMainLooper();
        // findList locates the menu's ListView inside the latest popup window's content. The loop
        // clicks every adapter entry whose item id matches.
        ListView menu = LongPressMenuTest.findList(
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((PopupMenuItem) menu.getAdapter().getItem(i)).getItemId() == 6) {
                menu.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
        // Launcher.isResizing is a static flag that the resize entry turns on.
        assertTrue(Launcher.isResizing);

        // the frame's bottom right corner is pulled one cell right and down
        Rect r = new Rect();
        launcher.getDragLayer().getDescendantRectRelativeToSelf(widget, r);
        int[] corner = { r.right, r.bottom };
        touch(launcher, MotionEvent.ACTION_DOWN, corner);
        // The target is one cell width right of and one cell height below the frame's corner.
        int[] moved = { r.right + page.cellWidth, r.bottom + page.cellHeight };
        touch(launcher, MotionEvent.ACTION_MOVE, moved);
        touch(launcher, MotionEvent.ACTION_UP, moved);
        ShadowLooper.idleMainLooper();

        // With a 2x2 span from (0,0), the widget now also covers cell (1,1).
        assertEquals(widget, page.getChildAtCell(1, 1));
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherContract.CONTENT_URI,
                new String[] { "spanX", "spanY" }, "_id=?", new String[] { String.valueOf(id) }, null);
        try {
            assertTrue(c.moveToFirst());
            // Both spanX and spanY are written back as 2.
            assertEquals(2, c.getInt(0));
            assertEquals(2, c.getInt(1));
        } finally {
            c.close();
        }
    }

    @Test
    public void tapOnAnItemOfAMissingAppShowsAMessage() {
        insert(0, ItemInfo.CONTAINER_DESKTOP, 0, 0, 0, "Mail", MAIL);
        Launcher launcher = startLauncher();
        // With checkActivities(true), starting an activity that no installed component resolves
        // throws instead of being recorded. MAIL is never installed, so the click fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        launcher.getWorkspace().getPage(0).getChildAtCell(0, 0).performClick();

        // The launcher turns the failed start into the activity_not_found toast.
        assertEquals(launcher.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itemsOfAnUninstalledAppLeaveThePageAndTheDatabase() {
        long mail = insert(0, ItemInfo.CONTAINER_DESKTOP, 0, 0, 0, "Mail", MAIL);
        long camera = insert(0, ItemInfo.CONTAINER_DESKTOP, 0, 1, 0, "Camera", CAMERA);
        Launcher launcher = startLauncher();
        CellLayout page = launcher.getWorkspace().getPage(0);

        // an update of the camera app keeps its icon; the removal of the mail app takes away its own
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:" + CAMERA.getPackageName())).putExtra(Intent.EXTRA_REPLACING, true));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:" + MAIL.getPackageName())));
        // Lets the receivers' posted work finish before checking rows and views.
        ShadowLooper.idleMainLooper();

        assertNull(rowPosition(mail));
        assertNull(page.getChildAtCell(0, 0));
        assertNotNull(rowPosition(camera));
        assertNotNull(page.getChildAtCell(1, 0));
    }
}
