/*
 * Round-trips the home screen through a theme zip under Robolectric. Rows are inserted straight
 * into the launcher's content provider, and pages() snapshots them as comparable strings.
 * BackupManager.saveTheme then writes the zip, the rows and page count are cleared, and
 * applyExported drives the debug menu's zip picker to apply it again. The second test sends a file
 * that is not a zip down the same path. It expects the rows to stay untouched, nothing to be
 * extracted, and a completion broadcast marked as failed. setUp must call StoragePaths.initFolders
 * before each test so the export and cache folders exist.
 */
package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualevik.zwlib.manager.AppHost;
import org.qualevik.zwlib.manager.WidgetType;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.obtenor.app.ccpl.backup.BackupManager;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.ThemerPrefs;

/** G2: the home screen exported as a theme zip and applied again from the test screen's debug menu. */
@RunWith(RobolectricTestRunner.class)
public class ThemeBackupTest {

	/**
	 * Application context and its resolver, taken fresh in setUp for every test.
	 */
	private Context context;
	private ContentResolver resolver;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		resolver = context.getContentResolver();
		StoragePaths.initFolders(context);
	}

	/**
	 * A null widgetId gives a 1x1 shortcut row with an icon; a non-null one gives a 4x2 row
	 * carrying that appWidgetId and no icon. Every row uses container -100.
	 */
	private void addRow(String title, String intent, int itemType, int screen, int x, int y, Integer widgetId) {
		ContentValues v = new ContentValues();
		v.put("title", title);
		v.put("intent", intent);
		v.put("itemType", itemType);
		v.put("container", -100);
		v.put("screen", screen);
		v.put("cellX", x);
		v.put("cellY", y);
		v.put("spanX", widgetId == null ? 1 : 4);
		v.put("spanY", widgetId == null ? 1 : 2);
		if (widgetId != null) {
			v.put("appWidgetId", widgetId);
		} else {
			// The icon is a real encoded 8x8 PNG, so the re-applied Web row can be checked for a
			// non-null icon blob.
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			v.put("icon", png.toByteArray());
		}
		resolver.insert(LauncherContract.CONTENT_URI, v);
	}

	/** title|itemType|screen|x|y|intent of every row, in page order. */
	private List<String> pages() {
		List<String> rows = new ArrayList<String>();
		// Ordering by screen, then cellY, then cellX makes two snapshots comparable with equals,
		// whatever order the provider would return otherwise.
		Cursor c = resolver.query(LauncherContract.CONTENT_URI, null, null, null, "screen, cellY, cellX");
		while (c.moveToNext()) {
			// Rows of itemType 5 get the widget's ThemerPrefs value as the last field, so a
			// restored widget must map to the same value and not just sit in the same cell. Other
			// rows get an empty field.
			String widget = c.getInt(c.getColumnIndexOrThrow("itemType")) == 5
					? ThemerPrefs.getWidgetValue(c.getInt(c.getColumnIndexOrThrow("appWidgetId"))) : "";
			rows.add(c.getString(c.getColumnIndexOrThrow("title")) + "|" + c.getInt(c.getColumnIndexOrThrow("itemType"))
					+ "|" + c.getInt(c.getColumnIndexOrThrow("screen")) + "|" + c.getInt(c.getColumnIndexOrThrow("cellX"))
					+ "|" + c.getInt(c.getColumnIndexOrThrow("cellY")) + "|" + widget);
		}
		c.close();
		return rows;
	}

	private void applyExported(String zipName) {
		// A fresh TestSelectActivity hosts the debug menu; the listener chain is built innermost
		// first, and clicking index 0 picks the only zip name passed in.
		TestSelectActivity activity = Robolectric.buildActivity(TestSelectActivity.class).setup().get();
		new ThemeZipSelectListener(new DebugMenuItemListener(new DebugMenuClickListener(activity)),
				new String[] { zipName }).onClick(null, 0);
	}

	/**
	 * Writes the page count; commit makes it visible before the export or apply reads it.
	 */
	private void setScreens(int n) {
		context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", 0).edit()
				.putInt("jp.obtenor.app.ccpl.num_home_screens", n).commit();
	}

	@Test
	public void exportedHomeScreenIsAppliedAgainWithTheSamePages() throws Exception {
		Robolectric.buildActivity(Launcher.class).setup(); // it hosts the widgets
		setScreens(3);
		addRow("Mail", new Intent(Intent.ACTION_MAIN).setClassName("com.example.mail", "com.example.mail.Main").toUri(0), 0, 0, 1, 2, null);
		addRow("Web", new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://example.com/")).toUri(0), 1, 2, 3, 4, null);
		// The clock widget gets its own config read from JSON named "Mine". The last check expects
		// the re-applied widget to keep that name even if its appWidgetId changes.
		int clock = ThemerPrefs.addWidget("ccpl_widget_clock");
		AppHost.getInstance(context).getConfig(clock).readFrom(WidgetType.CLOCK,
				new ByteArrayInputStream("{\"name\":\"Mine\",\"modules\":[{\"text\":\"#TIME#\"}]}".getBytes()), null);
		addRow("ccpl_widget_clock", null, 5, 1, 0, 0, clock);
		List<String> before = pages();

		File zip = BackupManager.saveTheme(context, "mine");
		assertTrue(zip.isFile());
		// Clearing every row and dropping to one page means the final equality and the count of 3
		// can only come from the zip.
		resolver.delete(LauncherContract.CONTENT_URI, null, null);
		setScreens(1);

		applyExported("mine.zip");

		assertEquals(before, pages());
		assertEquals(3, HomescreenPreferences.getNumHomeScreens(context));
		Cursor c = resolver.query(LauncherContract.CONTENT_URI, new String[] { "icon" }, "title=?", new String[] { "Web" }, null);
		assertTrue(c.moveToFirst());
		assertNotNull(c.getBlob(0));
		c.close();
		// the widget keeps its look
		c = resolver.query(LauncherContract.CONTENT_URI, new String[] { "appWidgetId" }, "itemType=5", null, null);
		assertTrue(c.moveToFirst());
		assertEquals("Mine", AppHost.getInstance(context).getConfig(c.getInt(0)).getName());
		c.close();
	}

	@Test
	public void brokenZipChangesNothingAndReportsFailure() throws Exception {
		addRow("Mail", new Intent(Intent.ACTION_MAIN).setClassName("com.example.mail", "com.example.mail.Main").toUri(0), 0, 0, 1, 2, null);
		List<String> before = pages();
		// The broken file goes into the exported-zip folder so the picker finds it by name, as it
		// finds mine.zip.
		FileOutputStream out = new FileOutputStream(StoragePaths.getExportedZipDir() + "/broken.zip");
		out.write("this is not a zip".getBytes());
		out.close();

		applyExported("broken.zip");

		assertEquals(before, pages());
		// No config.json in a cache folder named after the zip shows nothing was extracted.
		assertFalse(new File(StoragePaths.getThemeCacheDir() + "/broken/config.json").exists());
		Intent done = null;
		// The last matching broadcast wins. Because the success extra defaults to true, a
		// broadcast without it fails the check.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("jp.obtenor.app.ccpl.ACTION_APPLY_THEME_COMPLETE".equals(i.getAction())) {
				done = i;
			}
		}
		assertNotNull(done);
		assertFalse(done.getBooleanExtra("jp.obtenor.app.ccpl.EXTRA_APPLY_THEME_SUCCESS", true));
	}
}
