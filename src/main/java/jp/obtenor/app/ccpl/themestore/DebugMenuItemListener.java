/*
 * Runs the developer debug action picked from DebugMenuClickListener's list, choosing by item
 * index 0 to 14 in that list's order. Some actions only report, in toasts or alert dialogs: screen
 * size, current theme, wallpaper settings and widget info. Others change state: deleting all
 * widget hosts and exiting, dumping icons to external storage, and applying a test theme named
 * green from the theme cache or an exported zip. Items 9 to 14 finish the activity afterwards.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.AlertDialog;
import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.backup.BackupManager;
import jp.obtenor.app.ccpl.backup.BackupRestoreService;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.database.DbOps;
import jp.obtenor.app.ccpl.store.BitmapUtils;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.webapi.ScreenInfo;
import jp.obtenor.app.ccpl.widget.WidgetManager;

class DebugMenuItemListener implements DialogInterface.OnClickListener {
	final DebugMenuClickListener menu;
	DebugMenuItemListener(final DebugMenuClickListener menu) {
		this.menu = menu;
	}
	@Override
	public void onClick(DialogInterface dialog, int item) {
	    if (item == 0) {//delete all widgets
	        AppWidgetHost.deleteAllHosts();
	        // Ends the whole process at once, so the dialog and activity are never closed
	        // normally.
	        System.exit(0);
	    } else if (item == 1) {//dump all raw whole iconpack icons to sdcard
            Toast.makeText(menu.activity, "Dumping...may take a while.", Toast.LENGTH_LONG).show();
        	// Icons are loaded and saved on the calling thread, which for a dialog click is the
        	// main thread; the toast above warns of the delay.
        	ArrayList<Bitmap> icons = DbOps.loadIcons(menu.activity.getApplicationContext());
        	//write files
        	File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/themerdumpedicons/");
        	dir.mkdirs();
        	// Files are numbered from 1 in list order, so the third icon becomes 3.png.
        	int index = 1;
        	for (Bitmap bm : icons) {
        		BitmapUtils.saveBitmap(bm, new File(dir, index+".png").getAbsolutePath()); 
        		index++;
        	}
	    } else if (item == 2) {//screen dimensions
	        DisplayMetrics metrics = menu.activity.getResources().getDisplayMetrics();
	        AlertDialog.Builder builder = new AlertDialog.Builder(menu.activity);
	        // Width and height come from ScreenInfo, while the DPI comes from the activity's
	        // display metrics.
	        builder.setMessage("Current screen dimensions are:" + ScreenInfo.getInstance().getScreenWidth() + "x" + ScreenInfo.getInstance().getScreenHeight() + ", DPI=" + metrics.densityDpi);
	        builder.create().show();
	    } else if (item == 3) {//weather
	        // Only shows a toast; no weather is fetched.
	        Toast.makeText(menu.activity, "DISABLED Retrieving weather, please wait...", Toast.LENGTH_LONG).show();
	    } else if (item == 4) {//current theme
            // MODE_MULTI_PROCESS makes the preferences reread from disk so values written by
            // another process are seen; current_theme reads as an empty string when unset.
            SharedPreferences prefs = menu.activity.getSharedPreferences(ThemerPrefs.getPrefsFileName(), Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            String currentTheme = prefs.getString("current_theme", "");
            Toast.makeText(menu.activity, "Current Theme is:" + currentTheme, Toast.LENGTH_LONG).show();
	    } else if (item == 5) {//reset auto share
	        // Clears the never-show flag so the auto-share prompt may appear again.
	        ThemerPrefs.setNeverShowAutoShare(false);
	    } else if (item == 6) {//Themer WidgetManager Widget Info
	        String widgetInfo = WidgetManager.getInstance().describeWidgets();
	        AlertDialog.Builder builder = new AlertDialog.Builder(menu.activity);
	        builder.setMessage("Current widgets are:\n\n" + widgetInfo);
	        builder.create().show();
	    } else if (item == 7) {//view wallpaper set
            SharedPreferences prefs = menu.activity.getSharedPreferences(ThemerPrefs.getPrefsFileName(), Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            Set<String> wallpapers = prefs.getStringSet("wallpaper", null);
            String output = "";
            // A missing set and an empty set are both reported as null.
            if (wallpapers == null || wallpapers.isEmpty()) {
                output = "wallpapers:\n";
                output += "null\n";
            } else {
                output = "wallpapers:\n";
                for (String wallpaper : wallpapers) {
                    output = output + wallpaper + "\n";
                }
            }
            // Launcher settings live in a separate preferences file; multi mode and scrolling read
            // as true when unset.
            SharedPreferences launcherPrefs = menu.activity.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            boolean mMultiMode = launcherPrefs.getBoolean("jp.obtenor.app.ccpl.wallpaper_multi_mode", true);
            boolean mWallpaperScroll = launcherPrefs.getBoolean("jp.obtenor.app.ccpl.wallpaper_scrolling", true);
            
            // The stored home screen is 1-based and shown 0-based; when unset, the default 1
            // becomes index 0.
            int mDefaultWallpaperIndex = launcherPrefs.getInt("jp.obtenor.app.ccpl.home_screen_default", 1) - 1;
            
            output += "mMultiMode=" + mMultiMode + "; mWallpaperScroll=" + mWallpaperScroll + "; mDefaultWallpaperIndex=" + mDefaultWallpaperIndex;
            
            AlertDialog.Builder builder = new AlertDialog.Builder(menu.activity);
            builder.setMessage(output);
            builder.create().show();
	    } else if (item == 8) {//apply theme from exported
	    	//display options
	    	final String[] zipNames = StoragePaths.listExportedZips();
	    	//open dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(menu.activity);
			// The same zipNames array backs both the list and the listener, so the clicked index
			// maps straight to a file name.
			builder.setTitle("Choose exported zip file").setItems(zipNames, new ThemeZipSelectListener(this, zipNames));
			builder.create().show();
	    } else if (item == 9) {//apply wallpaper
	    	BackupManager.applyWallpaper(menu.activity, "green");
	    	menu.activity.finish();
	    } else if (item == 10) {//apply icon
	    	// Builds a two-entry icon list, one for a launcher action key and one for a component
	    	// in package/class form, each paired with an image asset of the green theme.
	    	ArrayList<ThemeConfigMeta.AppIcon> icons = new ArrayList<ThemeConfigMeta.AppIcon>();
	    	
	    	ThemeConfigMeta.AppIcon icon = new ThemeConfigMeta.AppIcon();
	    	icon.componentName = "ccpl_action_phone";
	    	icon.asset = "greenphone.png";
	    	icons.add(icon);
	    	
	    	icon = new ThemeConfigMeta.AppIcon();
	    	icon.componentName = "com.facebook.katana/.LoginActivity";
	    	icon.asset = "greenfacebook.png";
	    	icons.add(icon);
	    
	    	BackupManager.applyIconPack(menu.activity, "green", icons);
	    	menu.activity.finish();
	    } else if (item == 11) {//apply widgets
	    	// A null config or missing widget list, as when the green theme is absent from the
	    	// theme cache, only shows a toast; the activity is finished either way.
	    	ThemeConfigMeta theme = BackupRestoreService.readThemeConfig(StoragePaths.getThemeCacheDir() + "/green");
	    	if (theme != null && theme.widgets != null) {
				BackupManager.applyWidgetPack(menu.activity, "green", theme.widgets);
			} else {
		    	Toast.makeText(menu.activity, "put 'green theme' in themecache first!", Toast.LENGTH_SHORT).show();
			}
	    	menu.activity.finish();
	    } else if (item == 12) {//apply one icon
	    	
	    	ThemeConfigMeta.AppIcon icon = new ThemeConfigMeta.AppIcon();
	    	icon.componentName = "ccpl_action_phone";
	    	icon.asset = "greenphone.png";
	    	
	    	BackupManager.applyOneIcon(menu.activity, "green", icon);
	    	menu.activity.finish();
	    } else if (item == 13) {//apply one widget
	    	ThemeConfigMeta theme = BackupRestoreService.readThemeConfig(StoragePaths.getThemeCacheDir() + "/green");
	    	if (theme != null && theme.widgets != null) {
	    		// Only the first widget of the theme is applied.
	    		BackupManager.applyOneWidget(menu.activity, "green", theme.widgets.get(0));
	    	} else {
		    	Toast.makeText(menu.activity, "put 'green theme' in themecache first!", Toast.LENGTH_SHORT).show();
			}
	    	menu.activity.finish();
	    } else if (item == 14) {//add one widget
	    	ThemeConfigMeta theme = BackupRestoreService.readThemeConfig(StoragePaths.getThemeCacheDir() + "/green");
	    	if (theme != null && theme.widgets != null) {
	    		ThemeConfigMeta.Widget widget = theme.widgets.get(0);
	    		LauncherApplication app = (LauncherApplication) menu.activity.getApplicationContext();
	    		// Widget files are read from the widget's folderAsset under the green theme's
	    		// assets/widgets directory.
	    		String widgetBasePath = StoragePaths.getThemeCacheDir() + "/green/assets/widgets/" + widget.folderAsset;
	    		app.getIconManager().addWidget(menu.activity, widget, widgetBasePath, -100L, 0, 0, 0, true);
	    	} else {
		    	Toast.makeText(menu.activity, "put 'green theme' in themecache first!", Toast.LENGTH_SHORT).show();
			}
	    	menu.activity.finish();
	    }
	}
}
