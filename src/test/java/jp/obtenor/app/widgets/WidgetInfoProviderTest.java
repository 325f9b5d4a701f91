/*
 * Adds a 4 by 2 clock widget, then reads the widget's row from the widget info content provider by
 * its app widget id. The cell size and span in that row are compared with the page's CellLayout.
 * The widget's config is then dumped to zooperdump.zw in a cache folder, restored onto the same
 * widget and updated. The canvas must then be sized as span times cell size.
 */
package jp.obtenor.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import jp.obtenor.app.ccpl.backup.WidgetCatalog;
import jp.obtenor.app.ccpl.themestore.StoreTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualevik.zwlib.config.WidgetConfig;
import org.qualevik.zwlib.manager.AppHost;
import org.qualevik.zwlib.manager.UpdateManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * F5: the widget info provider reports a placed widget's cell size and span, which fits a
 * restored widget configuration to the widget.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetInfoProviderTest {

    @Test
    public void reportsTheWidgetsSizeOnThePage() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        StoreTests.settle(); // the home items are loaded on a worker thread
        WidgetProvider clock = WidgetCatalog.createWidgetProviders().get(0);
        launcher.addWidgetToScreen(new LauncherWidgetInfo(clock, null, null), -100, 0, null, new int[] {4, 2}, null);
        // The first AppWidgetInfo tag on the workspace is taken as the clock, since it is the only
        // widget this test places.
        int id = findId(launcher.workspace);
        CellLayout page = (CellLayout) launcher.workspace.getChildAt(launcher.workspace.getCurrentPage());

        Cursor row = launcher.getContentResolver().query(Uri.parse("content://jp.obtenor.app.ccpl.widgetinfo/" + id), null, null, null, null);
        assertEquals(id, row.getInt(row.getColumnIndex("WIDGET_ID")));
        assertEquals(page.cellWidth, row.getInt(row.getColumnIndex("CELL_WIDTH")));
        assertEquals(page.cellHeight, row.getInt(row.getColumnIndex("CELL_HEIGHT")));
        assertEquals(4, row.getInt(row.getColumnIndex("NUM_COLS")));
        assertEquals(2, row.getInt(row.getColumnIndex("NUM_ROWS")));

        // a configuration restored onto the widget is drawn at that size
        File dir = new File(launcher.getCacheDir(), "dump");
        dir.mkdirs();
        // Any dump left from an earlier run is deleted, so the restore reads the file written just
        // below.
        new File(dir, "zooperdump.zw").delete();
        WidgetConfig config = AppHost.getInstance(launcher).getConfig(id);
        config.writeTo(null, true, true, false, new java.io.FileOutputStream(new File(dir, "zooperdump.zw")));
        clock.restoreConfiguration(launcher, id, dir.getPath());
        UpdateManager.updateWidget(launcher, id, true);
        assertNull(config.getConfigFile());
        // The canvas size is span times cell size: with a cellWidth of 80, the width is 4 × 80 =
        // 320.
        assertEquals(page.cellWidth * 4, config.getCanvasWidth(), 0.01);
        assertEquals(page.cellHeight * 2, config.getCanvasHeight(), 0.01);
        // The 0.5 tolerance allows for rounding of the image width.
        assertTrue(config.getImageWidth() <= config.getCanvasWidth() + 0.5);
    }

    /**
     * Depth-first search that returns the app widget id of the first view tagged with an
     * AppWidgetInfo, or -1 when none is found; any id of 0 or more counts as found.
     */
    private static int findId(View view) {
        if (view.getTag() instanceof AppWidgetInfo) {
            return ((AppWidgetInfo) view.getTag()).appWidgetId;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int id = findId(((ViewGroup) view).getChildAt(i));
                if (id >= 0) {
                    return id;
                }
            }
        }
        return -1;
    }
}
