/*
 * Every change goes through the launcher's content provider at LauncherContract.CONTENT_URI,
 * ThemerPrefs and the launcher's multi-process preferences. Each apply method except
 * applyWallpaper ends in notifyLauncher, so the workspace reloads on failure as well as on
 * success. Store themes restyle existing rows by key through restyle, and leftover icons and
 * widgets are placed by Grid, which tracks free cells and adds pages up to MAX_SCREENS; exported
 * themes go through applyLayout, which deletes every row first. saveTheme writes the same folder
 * shape (config.json, widgets.xml, assets/icons, assets/widgets, assets/wallpapers) that
 * applyLayout and applyWallpaper read back.
 */
package jp.obtenor.app.ccpl.backup;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.Gson;

import org.qualevik.zwlib.manager.AppHost;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.obtenor.app.widgets.AppConfig;
import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ScreenRecord;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.widgets.WidgetProvider;
import jp.obtenor.app.ccpl.database.DbOps;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.AppItemType;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaHomescreen;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaIcon;

/**
 * Applies theme folders of the theme cache (<cache>/<theme>/config.json with its assets) to the
 * home screen, and exports the home screen as such a folder, zipped. Icons restyle the home items
 * whose key (as DbOps.mapIdsByIntent gives it) equals the icon's componentName. When done, the
 * launcher is told with ACTION_APPLY_THEME_COMPLETE and the workspace reload flag.
 */
public class BackupManager {

	private static final String TAG = BackupManager.class.getSimpleName();

	/**
	 * Broadcast sent by notifyLauncher; its extra carries the success flag.
	 */
	static final String ACTION_APPLY_THEME_COMPLETE = "jp.obtenor.app.ccpl.ACTION_APPLY_THEME_COMPLETE";
	static final String EXTRA_APPLY_THEME_SUCCESS = "jp.obtenor.app.ccpl.EXTRA_APPLY_THEME_SUCCESS";
	/**
	 * Sent as an ordered broadcast only after a companion home screen has been applied.
	 */
	static final String ACTION_COMPLETE_HOMESCREEN = "jp.obtenor.app.ccpl.completeapplyhomescreen";
	/**
	 * Launcher settings, opened MODE_MULTI_PROCESS, holding the page count and the wallpaper mode
	 * flags.
	 */
	private static final String LAUNCHER_PREFS = "jp.obtenor.app.ccpl_launcher_settings_preferences";
	/**
	 * Prefix of the action intents built in addItem, with the current time appended.
	 */
	private static final String THEMER_ACTION = "jp.obtenor.app.ccpl.ACTION_THEMER_ACTION";
	private static final String EXTRA_THEMER_ACTION = "jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION";
	/**
	 * Container value of items placed straight on a page; items inside a folder use the folder's
	 * row id as container, as applyLayout maps them.
	 */
	static final int DESKTOP = -100;
	/**
	 * Upper bound on pages for Grid.find, applyLayout and applyCocoppaHomescreen.
	 */
	static final int MAX_SCREENS = 10;

	/**
	 * Unpacked theme folder in the theme cache; every asset path is built from it.
	 */
	static String getThemeDir(String themeName) {
		return StoragePaths.getThemeCacheDir() + "/" + themeName;
	}

	/**
	 * Applies a whole theme: wallpaper, icons and widgets. A store theme restyles the matching home
	 * items and adds the icons that have none; an exported home screen (screens > 0) replaces the
	 * pages with its own layout.
	 */
	public static boolean applyTheme(Context context, String themeName, ThemeConfigMeta theme) {
		// A null config, as readThemeConfig gives for a missing or bad file, skips everything but
		// still notifies the launcher of failure.
		boolean success = theme != null;
		if (success) {
			// saveTheme stores the page count in screens, so a positive count selects the full
			// layout replacement.
			if (theme.screens > 0) {
				success = applyLayout(context, themeName, theme);
			} else {
				// One Grid serves all icons and widgets added below, so each claims a different
				// free cell.
				Grid grid = new Grid(context);
				Map<String, List<Long>> rows = DbOps.mapIdsByIntent(context);
				for (ThemeConfigMeta.AppIcon icon : theme.icons) {
					Bitmap bitmap = loadIcon(themeName, icon.asset);
					// An icon is added as a new item only when its image loads and no existing row
					// was updated; e.g. a key with two home rows restyles both and adds nothing.
					if (bitmap != null && restyle(context, rows.get(icon.componentName), bitmap) == 0) {
						addItem(context, grid, icon, bitmap);
					}
				}
				if (theme.widgets != null) {
					for (ThemeConfigMeta.Widget widget : theme.widgets) {
						placeWidget(context, grid, themeName, widget);
					}
				}
			}
			// The wallpaper's result is not part of success, so a theme without a wallpaper file
			// still applies.
			applyWallpaper(context, themeName);
			ThemerPrefs.setCurrentTheme(themeName);
		}
		notifyLauncher(context, success);
		return success;
	}

	/**
	 * Restyles the home items of each icon's key; adds no items.
	 */
	public static boolean applyIconPack(Context context, String themeName, List<ThemeConfigMeta.AppIcon> icons) {
		Map<String, List<Long>> rows = DbOps.mapIdsByIntent(context);
		int count = 0;
		for (ThemeConfigMeta.AppIcon icon : icons) {
			Bitmap bitmap = loadIcon(themeName, icon.asset);
			if (bitmap != null) {
				// A key with no home rows gives null here and adds 0.
				count += restyle(context, rows.get(icon.componentName), bitmap);
			}
		}
		// Success means at least one row changed; e.g. ten icons matching nothing on the home
		// pages report failure.
		notifyLauncher(context, count > 0);
		return count > 0;
	}

	/**
	 * Restyles the home items of the icon's key, or adds the icon as a new home item when there is
	 * none.
	 */
	public static boolean applyOneIcon(Context context, String themeName, ThemeConfigMeta.AppIcon icon) {
		Bitmap bitmap = loadIcon(themeName, icon.asset);
		boolean success = false;
		if (bitmap != null && !TextUtils.isEmpty(icon.componentName)) {
			// The || short-circuits, so addItem runs only when no row was restyled; insert gives 0
			// for a URI without an id, which still counts as added.
			success = restyle(context, DbOps.mapIdsByIntent(context).get(icon.componentName), bitmap) > 0
					|| addItem(context, new Grid(context), icon, bitmap) >= 0;
		}
		notifyLauncher(context, success);
		return success;
	}

	public static boolean applyWidgetPack(Context context, String themeName, ArrayList<ThemeConfigMeta.Widget> widgets) {
		Grid grid = new Grid(context);
		boolean success = false;
		for (ThemeConfigMeta.Widget widget : widgets) {
			// The |= operator is used rather than ||, so every widget is placed even after one has
			// succeeded.
			success |= placeWidget(context, grid, themeName, widget);
		}
		try {
			// A numeric theme name is stored as the widget theme id; any other name leaves the
			// stored id as it was.
			ThemerPrefs.setWidgetThemeIds(Long.parseLong(themeName));
		} catch (NumberFormatException e) {
		}
		notifyLauncher(context, success);
		return success;
	}

	public static void applyOneWidget(Context context, String themeName, ThemeConfigMeta.Widget widget) {
		boolean success = placeWidget(context, new Grid(context), themeName, widget);
		if (success) {
			try {
				// The kind is the provider name after its prefix, e.g. ccpl_widget_clock gives
				// key_current_clock_widget_theme; a name shorter than the prefix or a non-numeric
				// theme name throws, and the preference is left alone.
				String kind = widget.providerName.substring("ccpl_widget_".length());
				ThemerPrefs.getPrefs().edit()
						.putLong("key_current_" + kind + "_widget_theme", Long.parseLong(themeName)).commit();
			} catch (Exception e) {
			}
		}
		notifyLauncher(context, success);
	}

	/**
	 * Makes the theme's first wallpaper (assets/wallpapers) the home wallpaper of every page.
	 */
	public static boolean applyWallpaper(Context context, String themeName) {
		ThemeConfigMeta config = BackupRestoreService.readThemeConfig(getThemeDir(themeName));
		// Falls back to wall0.png when the config or its wallpaper list is missing or empty.
		String name = config != null && config.wallpapers != null && !config.wallpapers.isEmpty()
				? config.wallpapers.get(0) : "wall0.png";
		File source = new File(getThemeDir(themeName) + "/assets/wallpapers/" + name);
		if (!source.isFile()) {
			return false;
		}
		// Page 0's wallpaper file; applyCocoppaHomescreen names later pages wall<screen>.png in
		// the same folder.
		String target = StoragePaths.getPrefsDir() + "/wall0.png";
		try {
			copy(source, new File(target));
			// A second copy is stored under the theme's own name in the wallpaper folder.
			copy(source, new File(StoragePaths.getCcplWallpaperDir() + "/" + themeName + ".png"));
		} catch (IOException e) {
			DebugLog.logError(TAG, "wallpaper copy failed", e);
			return false;
		}
		// The set holds only this path, so any per-page wallpapers are dropped.
		Set<String> paths = new LinkedHashSet<String>();
		paths.add(target);
		ThemerPrefs.getPrefs().edit().remove("wallpaper").commit();
		ThemerPrefs.getPrefs().edit().putStringSet("wallpaper", paths).commit();
		// Multi mode is turned off, so the single path serves every page.
		context.getSharedPreferences(LAUNCHER_PREFS, Context.MODE_MULTI_PROCESS).edit()
				.putBoolean("jp.obtenor.app.ccpl.wallpaper_multi_mode", false)
				.putBoolean("jp.obtenor.app.ccpl.wallpaper_scrolling", true).commit();
		// The change time and the reload flag mark the new file for the launcher to load.
		ThemerPrefs.setWallpaperChangeTime(System.currentTimeMillis());
		ThemerPrefs.setNeedWallpaperReload(true);
		return true;
	}

	/**
	 * Unzipped exported theme: applies its config.json, pages included. Without a readable config
	 * nothing changes and the launcher is told of the failure.
	 */
	public static boolean applyFromExported(Context context, String themeName) {
		return applyTheme(context, themeName, BackupRestoreService.readThemeConfig(getThemeDir(themeName)));
	}

	/**
	 * Adds a new last page built from a companion home screen (JSON of CocoPPaHomescreen): each
	 * icon at its cell, its image from the companion icon folder (<x><y>.png) and the companion
	 * wallpaper as that page's wallpaper. Refused at ten pages. Sends completeapplyhomescreen.
	 */
	public static boolean applyCocoppaHomescreen(Context context, String json) {
		CocoPPaHomescreen homescreen;
		try {
			// Any parse error is treated like an empty answer and ends in the failure branch
			// below.
			homescreen = new Gson().fromJson(json, CocoPPaHomescreen.class);
		} catch (Exception e) {
			homescreen = null;
		}
		// The current count is also the 0-based index of the new page; e.g. 3 pages put the icons
		// on screen 3 and the count becomes 4.
		int screen = HomescreenPreferences.getNumHomeScreens(context);
		if (homescreen == null || screen >= MAX_SCREENS) {
			notifyLauncher(context, false);
			return false;
		}
		setNumScreens(context, screen + 1);
		PackageManager pm = context.getPackageManager();
		if (homescreen.icons != null) {
			for (CocoPPaIcon icon : homescreen.icons) {
				// x and y are appended as text, e.g. x 1 and y 2 read 12.png; a missing file
				// leaves bitmap null and the row is inserted without an icon.
				Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.getCocoppaIconsDir() + "/" + icon.x + icon.y + ".png");
				Intent intent = pm.getLaunchIntentForPackage(icon.packageName == null ? "" : icon.packageName);
				String title = "";
				// Installed apps get their launch intent and label; other packages get a view
				// intent for their store page and an empty title.
				if (intent != null) {
					title = label(pm, intent.getComponent());
				} else {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + icon.packageName));
				}
				// A launch intent has ACTION_MAIN, giving itemType 0 as addItem gives apps; the
				// store intent gives 1, as for shortcuts.
				ContentValues values = rowValues(intent.getAction().equals(Intent.ACTION_MAIN) ? 0 : 1, DESKTOP, screen,
						icon.x, icon.y, 1, 1);
				values.put("intent", intent.toUri(0));
				values.put("title", title);
				if (bitmap != null) {
					values.put("icon", toPng(bitmap));
				}
				insert(context, values);
			}
		}
		File wallpaper = new File(StoragePaths.getCocoppaWallpaperDir() + "/wall0.png");
		if (wallpaper.isFile()) {
			try {
				// A per-page file name, added to the existing wallpaper set rather than replacing
				// it, with multi mode on so that pages can differ.
				String target = StoragePaths.getPrefsDir() + "/wall" + screen + ".png";
				copy(wallpaper, new File(target));
				Set<String> paths = new LinkedHashSet<String>(ThemerPrefs.getPrefs().getStringSet("wallpaper",
						new LinkedHashSet<String>()));
				paths.add(target);
				ThemerPrefs.getPrefs().edit().remove("wallpaper").commit();
				ThemerPrefs.getPrefs().edit().putStringSet("wallpaper", paths).commit();
				context.getSharedPreferences(LAUNCHER_PREFS, Context.MODE_MULTI_PROCESS).edit()
						.putBoolean("jp.obtenor.app.ccpl.wallpaper_multi_mode", true).commit();
				ThemerPrefs.setNeedWallpaperReload(true);
			} catch (IOException e) {
				// A failed wallpaper copy is only logged: the page stays and the call still
				// reports success.
				DebugLog.logError(TAG, "companion wallpaper copy failed", e);
			}
		}
		notifyLauncher(context, true);
		// Sent after the general completion broadcast, with no receiver permission.
		context.sendOrderedBroadcast(new Intent(ACTION_COMPLETE_HOMESCREEN), null);
		return true;
	}

	/**
	 * Exports the home screen as theme folder <name> zipped to <exported zips>/<name>.zip: every
	 * page item with its place and icon image, the built-in widgets (widgets.xml, each one's look in
	 * assets/widgets/<widget id>), the wallpaper and the page count. Returns the zip, or null on
	 * failure. The launcher's saving dialog is closed.
	 */
	public static File saveTheme(Context context, String name) {
		File dir = new File(StoragePaths.getTmpDir() + "/export/" + name);
		// A leftover folder from an earlier export under the same name is cleared first.
		FileUtils.deleteRecursive(dir);
		new File(dir, "assets/icons").mkdirs();
		new File(dir, "assets/wallpapers").mkdirs();
		ThemeConfigMeta config = new ThemeConfigMeta();
		config.icons = new ArrayList<ThemeConfigMeta.AppIcon>();
		config.widgets = new ArrayList<ThemeConfigMeta.Widget>();
		config.wallpapers = new ArrayList<String>();
		// The page count makes applyTheme take the layout path when this folder is applied again.
		config.screens = HomescreenPreferences.getNumHomeScreens(context);
		File zip = new File(StoragePaths.getExportedZipDir() + "/" + name + ".zip");
		Cursor c = null;
		try {
			// Inverts DbOps.mapIdsByIntent into row id to key, so each row's key can be stored as
			// componentName and matched again on import.
			Map<Long, String> keys = new HashMap<Long, String>();
			for (Map.Entry<String, List<Long>> entry : DbOps.mapIdsByIntent(context).entrySet()) {
				for (Long id : entry.getValue()) {
					keys.put(id, entry.getKey());
				}
			}
			XmlSerializer xml = Xml.newSerializer();
			FileWriter xmlOut = new FileWriter(new File(dir, "widgets.xml"));
			xml.setOutput(xmlOut);
			xml.startDocument("UTF-8", true);
			xml.startTag(null, "widgets");
			// Reads every launcher row, folder contents included.
			c = context.getContentResolver().query(LauncherContract.CONTENT_URI, null, null, null, null);
			while (c.moveToNext()) {
				int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
				// Widget rows; only widgets the catalog knows by their stored name are exported.
				if (itemType == 5) {
					int widgetId = c.getInt(c.getColumnIndexOrThrow("appWidgetId"));
					CatalogWidget widget = WidgetCatalog.findByName(ThemerPrefs.getWidgetValue(widgetId));
					if (widget == null) {
						continue;
					}
					xml.startTag(null, "widget");
					// The exported widget id also names its asset folder, which applyLayout looks
					// up by record.widgetId.
					xml.attribute(null, "fakeWidgetId", String.valueOf(widgetId));
					for (String column : new String[] { "screen", "cellX", "cellY", "spanX", "spanY", "container" }) {
						xml.attribute(null, column, String.valueOf(c.getInt(c.getColumnIndexOrThrow(column))));
					}
					xml.attribute(null, "providerPackage", AppConfig.getPackageName());
					xml.attribute(null, "providerClass", widget.providerClass);
					xml.endTag(null, "widget");
					// its look, as ThemerConfiguratorService.save writes it; applyLayout reads it back
					File widgetDir = new File(dir, "assets/widgets/" + widgetId);
					widgetDir.mkdirs();
					AppHost.getInstance(context).getConfig(widgetId).writeTo(null, true, true, false,
							new FileOutputStream(new File(widgetDir, "zooperdump.zw")));
				} else if (itemType <= 2) {
					ThemeConfigMeta.AppIcon icon = new ThemeConfigMeta.AppIcon();
					icon.id = c.getLong(c.getColumnIndexOrThrow("_id"));
					icon.itemType = itemType;
					icon.container = c.getInt(c.getColumnIndexOrThrow("container"));
					icon.screen = c.getInt(c.getColumnIndexOrThrow("screen"));
					icon.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
					icon.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
					// The intent column goes into packageName and the title into activityName;
					// applyLayout writes them back to the same columns.
					icon.packageName = c.getString(c.getColumnIndexOrThrow("intent"));
					icon.activityName = c.getString(c.getColumnIndexOrThrow("title"));
					// Rows without a key get an empty componentName.
					icon.componentName = keys.containsKey(icon.id) ? keys.get(icon.id) : "";
					byte[] blob = c.getBlob(c.getColumnIndexOrThrow("icon"));
					if (blob != null && blob.length > 0) {
						// Named by row id, so names are unique within the export; rows without an
						// image get no asset and are imported without an icon.
						icon.asset = icon.id + ".png";
						OutputStream out = new FileOutputStream(new File(dir, "assets/icons/" + icon.asset));
						out.write(blob);
						out.close();
					}
					config.icons.add(icon);
				}
			}
			xml.endTag(null, "widgets");
			xml.endDocument();
			xmlOut.close();
			// Only page 0's wallpaper file is exported.
			File wallpaper = new File(StoragePaths.getPrefsDir() + "/wall0.png");
			if (wallpaper.isFile()) {
				copy(wallpaper, new File(dir, "assets/wallpapers/wall0.png"));
				config.wallpapers.add("wall0.png");
			}
			FileWriter writer = new FileWriter(new File(dir, "config.json"));
			new Gson().toJson(config, writer);
			writer.close();
			// The zip is written outside the temporary folder, which the finally block deletes.
			ZipUtil.zipDir(dir, zip.getPath());
			// Only the last exported name is kept.
			ThemerPrefs.getPrefs().edit().putString("themer_exported_name_history", name).commit();
		} catch (Exception e) {
			DebugLog.logError(TAG, "export failed", e);
			// Any failure, whether I/O, XML or provider, makes the method return null.
			zip = null;
		} finally {
			if (c != null) {
				c.close();
			}
			// Runs on success too, so only the zip remains.
			FileUtils.deleteRecursive(dir);
			// The saving dialog is closed whether or not the export worked.
			if (context instanceof Launcher && ((Launcher) context).savingDialog != null) {
				((Launcher) context).savingDialog.dismiss();
			}
		}
		return zip;
	}

	/**
	 * Replaces the home pages with the layout of an exported home screen.
	 */
	private static boolean applyLayout(Context context, String themeName, ThemeConfigMeta theme) {
		ContentResolver cr = context.getContentResolver();
		// Every widget id known to ThemerPrefs is removed and then every row is deleted, so the
		// import starts from empty pages.
		for (int id : ThemerPrefs.getWidgetIds()) {
			ThemerPrefs.removeWidget(id);
		}
		cr.delete(LauncherContract.CONTENT_URI, null, null);
		// The page count is capped at MAX_SCREENS.
		setNumScreens(context, Math.min(theme.screens, MAX_SCREENS));
		Map<Long, Long> folders = new HashMap<Long, Long>();
		// folders first, so that their items can be put in the new folder rows
		for (int pass = 0; pass < 2; pass++) {
			for (ThemeConfigMeta.AppIcon icon : theme.icons) {
				boolean folder = icon.itemType == 2;
				// Pass 0 takes only folders, and pass 1 takes everything else.
				if (folder != (pass == 0)) {
					continue;
				}
				int container = icon.container;
				// A non-negative container is an exported folder's row id and is mapped to that
				// folder's new row id, e.g. folder 12 inserted as row 40 gives container 40; items
				// whose folder was not imported are skipped.
				if (container >= 0) {
					Long folderId = folders.get((long) container);
					if (folderId == null) {
						continue;
					}
					container = folderId.intValue();
				}
				ContentValues values = rowValues(icon.itemType, container, icon.screen, icon.cellX, icon.cellY, 1, 1);
				values.put("title", icon.activityName);
				if (!folder) {
					// Folders get no intent; for other items packageName holds the exported intent
					// column.
					values.put("intent", icon.packageName);
				}
				Bitmap bitmap = loadIcon(themeName, icon.asset);
				if (bitmap != null) {
					values.put("icon", toPng(bitmap));
				}
				long id = insert(context, values);
				if (folder) {
					// Old row id to new row id, for the items of pass 1.
					folders.put(icon.id, id);
				}
			}
		}
		// Widgets come from widgets.xml, not from config.widgets, each restored from the asset
		// folder of its exported id; a null list adds none.
		List<ScreenRecord> widgets = WidgetXmlReader.readWidgets(getThemeDir(themeName) + "/widgets.xml");
		if (widgets != null) {
			for (ScreenRecord record : widgets) {
				CatalogWidget widget = WidgetCatalog.findWidget(record.providerPackage, record.providerClass);
				if (widget != null) {
					// numCols and numRows are used as spans, and addWidget always puts the widget
					// on a page, never in a folder.
					addWidget(context, widget, record.screen, record.cellX, record.cellY, record.numCols, record.numRows,
							getThemeDir(themeName) + "/assets/widgets/" + record.widgetId);
				}
			}
		}
		return true;
	}

	/**
	 * Sets the theme's config on the home widgets of this kind, or adds one when there is none.
	 */
	private static boolean placeWidget(Context context, Grid grid, String themeName, ThemeConfigMeta.Widget widget) {
		// A null widget, or a name not in the catalog, fails with nothing changed.
		CatalogWidget entry = widget == null ? null : WidgetCatalog.findByName(widget.providerName);
		if (entry == null) {
			return false;
		}
		// folderAsset names the folder of the widget's look inside the theme.
		String dir = getThemeDir(themeName) + "/assets/widgets/" + widget.folderAsset;
		boolean found = false;
		// Every home widget whose stored catalog name matches gets the new look, so two widgets of
		// this kind are both restyled and none is added.
		for (ScreenRecord record : DbOps.queryWidgets(context)) {
			if (entry.name.equals(ThemerPrefs.getWidgetValue(record.widgetId))) {
				restoreWidget(context, entry, record.widgetId, dir, false);
				found = true;
			}
		}
		if (found) {
			return true;
		}
		// Otherwise the catalog's default span claims a free area; e.g. a 4x2 widget on a 4-column
		// page fits only at x 0.
		int[] cell = grid.find(entry.spanX, entry.spanY);
		return cell != null && addWidget(context, entry, cell[0], cell[1], cell[2], entry.spanX, entry.spanY, dir) >= 0;
	}

	private static long addWidget(Context context, CatalogWidget widget, int screen, int cellX, int cellY, int spanX,
			int spanY, String dir) {
		// The id from ThemerPrefs.addWidget(name) is stored as appWidgetId; placeWidget and
		// saveTheme look the name up again with getWidgetValue on that id.
		int widgetId = ThemerPrefs.addWidget(widget.name);
		ContentValues values = rowValues(5, DESKTOP, screen, cellX, cellY, spanX, spanY);
		values.put("appWidgetId", widgetId);
		values.put("title", widget.name);
		long id = insert(context, values);
		// The row exists before the provider is told of the new widget and its look is restored;
		// the row id is returned even if restoring fails.
		restoreWidget(context, widget, widgetId, dir, true);
		return id;
	}

	/**
	 * Loads <dir>/zooperdump.zw into the widget's configuration through its provider.
	 */
	private static void restoreWidget(Context context, CatalogWidget widget, int widgetId, String dir, boolean added) {
		try {
			// indexOf matches with equals, which CatalogWidget does not override, so only the
			// catalog's own instance is found; that index selects the provider.
			WidgetProvider provider = WidgetCatalog.createProvider(Arrays.asList(WidgetCatalog.WIDGETS).indexOf(widget));
			if (provider == null) {
				return;
			}
			// Only newly added widgets get onWidgetAdded; existing ones just get the new
			// configuration.
			if (added) {
				provider.onWidgetAdded(context, widgetId);
			}
			// Without the dump file the widget keeps its current configuration.
			if (new File(dir, "zooperdump.zw").isFile()) {
				provider.restoreConfiguration(context, widgetId, dir);
			}
		} catch (Throwable e) {
			// Throwable is caught, so a provider error, even an Error, is only logged, wrapped for
			// the logger.
			DebugLog.logError(TAG, "widget config not restored", new Exception(e));
		}
	}

	/**
	 * Adds the icon as a new home item at the next free cell: an app, a shortcut from its intent
	 * URI (packageName), or a theme action (componentName "ccpl_action_...", labelled with the
	 * action's name when the icon gives no title).
	 */
	private static long addItem(Context context, Grid grid, ThemeConfigMeta.AppIcon icon, Bitmap bitmap) {
		Intent intent = null;
		int itemType = 1;
		String title = icon.activityName;
		PackageManager pm = context.getPackageManager();
		// First choice: a packageName holding a full intent URI, as saveTheme exports the intent
		// column, becomes a shortcut with itemType 1; a URI that fails to parse falls through.
		if (!TextUtils.isEmpty(icon.packageName) && icon.packageName.contains("#Intent;")) {
			try {
				intent = Intent.parseUri(icon.packageName, 0);
			} catch (Exception e) {
			}
		}
		// Second choice: a flattened component name such as package/activity launches the app with
		// itemType 0; an unparsable one fails before any cell is claimed.
		if (intent == null && icon.componentName.contains("/")) {
			ComponentName cn = ComponentName.unflattenFromString(icon.componentName);
			if (cn == null) {
				return -1;
			}
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			itemType = 0;
			// An empty title is replaced by the activity's label, which is empty when the app is
			// missing.
			if (TextUtils.isEmpty(title)) {
				title = label(pm, cn);
			}
		} else if (intent == null && icon.componentName.startsWith("ccpl_action_")) {
			intent = new Intent(THEMER_ACTION + System.currentTimeMillis());
			intent.setComponent(new ComponentName("jp.obtenor.app.ccpl", "jp.obtenor.app.ccpl.Launcher"));
			String label = "";
			if (icon.componentName.equals("ccpl_action_ccpl")) {
				intent.putExtra(EXTRA_THEMER_ACTION, EXTRA_THEMER_ACTION + "_TYPE_LONG_PRESS_MENU");
				label = context.getString(R.string.application_name);
			} else if (icon.componentName.equals("ccpl_action_appdrawer")) {
				intent.putExtra(EXTRA_THEMER_ACTION, EXTRA_THEMER_ACTION + "_TYPE_APP_DRAWER");
				label = context.getString(R.string.action_app_drawer);
			} else {
				intent.putExtra(EXTRA_THEMER_ACTION, EXTRA_THEMER_ACTION + "_TYPE_APP_OPEN");
				intent.putExtra(EXTRA_THEMER_ACTION + "_TYPE_APP_OPEN_NAME", icon.componentName);
				// Named apps take their label from the matching AppItemType; with no match the
				// label stays empty.
				for (AppItemType type : AppItemType.values()) {
					if (type.action.equals(icon.componentName)) {
						label = type.getName(context.getResources());
					}
				}
			}
			if (TextUtils.isEmpty(title)) {
				title = label;
			}
		}
		// Icons fill the first free 1x1 cell in row order, adding pages up to ten; no intent or no
		// cell returns -1.
		int[] cell = grid.find(1, 1);
		if (intent == null || cell == null) {
			return -1;
		}
		ContentValues values = rowValues(itemType, DESKTOP, cell[0], cell[1], cell[2], 1, 1);
		values.put("intent", intent.toUri(0));
		values.put("title", title == null ? "" : title);
		values.put("icon", toPng(bitmap));
		return insert(context, values);
	}

	/**
	 * Writes the image as PNG into the icon column of each listed row and returns how many rows
	 * the provider updated; null ids, meaning no home item has that key, give 0.
	 */
	private static int restyle(Context context, List<Long> ids, Bitmap bitmap) {
		if (ids == null) {
			return 0;
		}
		// The values are built once and reused for every row.
		ContentValues values = new ContentValues();
		values.put("icon", toPng(bitmap));
		int count = 0;
		for (Long id : ids) {
			count += context.getContentResolver().update(LauncherContract.CONTENT_URI, values, "_id=?",
					new String[] { String.valueOf(id) });
		}
		return count;
	}

	/**
	 * Columns that every inserted row sets; callers add intent, title, icon or appWidgetId.
	 */
	private static ContentValues rowValues(int itemType, int container, int screen, int cellX, int cellY, int spanX,
			int spanY) {
		ContentValues values = new ContentValues();
		values.put("itemType", itemType);
		values.put("container", container);
		values.put("screen", screen);
		values.put("cellX", cellX);
		values.put("cellY", cellY);
		values.put("spanX", spanX);
		values.put("spanY", spanY);
		return values;
	}

	/**
	 * Returns the new row id parsed from the URI: -1 when the provider returned no URI, and 0 when
	 * the URI holds no id, so callers checking >= 0 count both as inserted.
	 */
	private static long insert(Context context, ContentValues values) {
		Uri uri = context.getContentResolver().insert(LauncherContract.CONTENT_URI, values);
		try {
			return ContentUris.parseId(uri);
		} catch (Exception e) {
			return uri == null ? -1 : 0;
		}
	}

	/**
	 * Writes the page count to the launcher settings; Grid.find calls it whenever it adds a page.
	 */
	private static void setNumScreens(Context context, int screens) {
		context.getSharedPreferences(LAUNCHER_PREFS, Context.MODE_MULTI_PROCESS).edit()
				.putInt("jp.obtenor.app.ccpl.num_home_screens", screens).commit();
	}

	/**
	 * Sets the workspace reload flag before broadcasting, for both outcomes.
	 */
	private static void notifyLauncher(Context context, boolean success) {
		ThemerPrefs.setDrawerReloadWorkspace(true);
		context.sendBroadcast(new Intent(ACTION_APPLY_THEME_COMPLETE).putExtra(EXTRA_APPLY_THEME_SUCCESS, success));
	}

	/**
	 * Returns null for an empty asset name, and BitmapFactory gives null for a missing or
	 * undecodable file, so callers only check for null.
	 */
	private static Bitmap loadIcon(String themeName, String asset) {
		if (TextUtils.isEmpty(asset)) {
			return null;
		}
		return BitmapFactory.decodeFile(getThemeDir(themeName) + "/assets/icons/" + asset);
	}

	/**
	 * The activity's label, or empty when it cannot be resolved.
	 */
	private static String label(PackageManager pm, ComponentName cn) {
		try {
			return pm.getActivityInfo(cn, 0).loadLabel(pm).toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Encodes as PNG, where the quality argument has no effect; every icon blob written here comes
	 * from it.
	 */
	static byte[] toPng(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Creates the target's folders first; FileUtils.copyFile does the copying.
	 */
	static void copy(File source, File target) throws IOException {
		target.getParentFile().mkdirs();
		FileUtils.copyFile(source, target);
	}

	/**
	 * Free cells of the home pages; a new page is added when all are full (up to ten).
	 */
	static class Grid {
		final Context context;
		final int cols;
		final int rows;
		/**
		 * One cols x rows array per page, indexed [x][y], where true means taken.
		 */
		final List<boolean[][]> pages = new ArrayList<boolean[][]>();

		Grid(Context context) {
			this.context = context;
			cols = HomescreenPreferences.getCellCountX(context);
			rows = HomescreenPreferences.getCellCountY(context);
			int screens = HomescreenPreferences.getNumHomeScreens(context);
			for (int i = 0; i < screens; i++) {
				pages.add(new boolean[cols][rows]);
			}
			// Only rows placed straight on pages occupy cells; folder contents do not.
			Cursor c = context.getContentResolver().query(LauncherContract.CONTENT_URI,
					new String[] { "screen", "cellX", "cellY", "spanX", "spanY" }, "container=?",
					new String[] { String.valueOf(DESKTOP) }, null);
			if (c == null) {
				return;
			}
			while (c.moveToNext()) {
				int screen = c.getInt(0);
				// Rows on pages beyond the stored page count are ignored.
				if (screen >= 0 && screen < pages.size()) {
					// Spans below 1 count as one cell.
					mark(pages.get(screen), c.getInt(1), c.getInt(2), Math.max(1, c.getInt(3)), Math.max(1, c.getInt(4)));
				}
			}
			c.close();
		}

		/**
		 * Returns {screen, cellX, cellY} of the first free area and marks it taken, or null.
		 */
		int[] find(int spanX, int spanY) {
			// Scans the existing pages and then one new page, never past ten; a new page is saved
			// as the page count at once.
			for (int screen = 0; screen <= pages.size() && screen < MAX_SCREENS; screen++) {
				if (screen == pages.size()) {
					pages.add(new boolean[cols][rows]);
					setNumScreens(context, pages.size());
				}
				boolean[][] page = pages.get(screen);
				// Row-major from the top left; e.g. 4 columns and a 2x1 request try x 0, 1 and 2
				// on each row.
				for (int y = 0; y + spanY <= rows; y++) {
					for (int x = 0; x + spanX <= cols; x++) {
						if (isFree(page, x, y, spanX, spanY)) {
							mark(page, x, y, spanX, spanY);
							return new int[] { screen, x, y };
						}
					}
				}
			}
			return null;
		}

		/**
		 * find keeps the area inside the page, so no bounds check is done here.
		 */
		private static boolean isFree(boolean[][] page, int x, int y, int spanX, int spanY) {
			for (int i = x; i < x + spanX; i++) {
				for (int j = y; j < y + spanY; j++) {
					if (page[i][j]) {
						return false;
					}
				}
			}
			return true;
		}

		/**
		 * Clips to the page and skips negative cells, since rows read from the provider may lie
		 * outside the grid.
		 */
		private static void mark(boolean[][] page, int x, int y, int spanX, int spanY) {
			for (int i = x; i < Math.min(x + spanX, page.length); i++) {
				for (int j = y; j < Math.min(y + spanY, page[i].length); j++) {
					if (i >= 0 && j >= 0) {
						page[i][j] = true;
					}
				}
			}
		}
	}
}
