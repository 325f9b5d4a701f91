/*
 * Runs one-time migrations when the installed version code is higher than the one last recorded in
 * settings. It cleans up settings if needed, sets a first-after-upgrade flag and moves old
 * template and bitmap files into new directories. It then refreshes data for the current locality
 * and for all saved localities, and records the new version last.
 */
package org.qualevik.zwlib.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FilenameFilter;

import org.qualevik.zwlib.location.Locality;
import org.qualevik.zwlib.settings.Settings2;
import org.qualevik.zwlib.util.Log2;

public class UpgradeManager {
	private static final FilenameFilter templateFileFilter = new WidgetFileFilter();
	private static final FilenameFilter bitmapFileFilter = new BitmapFileFilter();
	
	public static void upgrade(Context context, AppHost host) {
		
		Settings2 settings = host.getSettings();
		int oldVersion = settings.getLastVersion();
		int newVersion = org.qualevik.zwlib.AppUtil.getVersionCode(context);
		
		if (newVersion > oldVersion) {
			Log2.info("UpgradeManager", "Performing upgrade: " + oldVersion + " to " + newVersion);
			if(settings.needsCleanup()){
				settings.cleanup();
			}
			settings.setBoolean("first_afterupgrade", true);

			// Each step runs for any previous version at or below its threshold, so an upgrade
			// that spans several thresholds runs all of them in order.
			if (oldVersion <= 234000) {
				moveTemplates();
			}
			if (!org.qualevik.zwlib.AppUtil.useWidgetHost() && oldVersion <= 237026) {
				SharedPreferences.Editor editor = host.getPreferences().edit();
				editor.putString("battery", "1:30000:1:500000:-1");
				editor.commit();
			}
			if (oldVersion <= 239010) {				
				moveBitmaps(context);
			}

			host.getLocalityData(host.getLocalities().getCurrent()).refresh();
			
			for(Locality loc : host.getLocalities().getAll()) {
				host.getLocalityData(loc).refresh();
			}
			
			// Stored only after the migrations and refreshes, so an upgrade cut off before this
			// point runs again next time.
			settings.setLastVersion(newVersion);
			Log2.info("UpgradeManager", "Upgrade complete");
		}
	}
	
	public static void moveTemplates() {
		Log2.info("UpgradeManager", "Moving templates to new location");
		File source = org.qualevik.zwlib.AppUtil.getDir(null);
		File dst = org.qualevik.zwlib.AppUtil.getDir("Templates");
		
		if(source == null || dst == null) return;
		
		// Only .zw and .png files in the root directory are moved; subdirectories and other files
		// stay.
		File[] entry = source.listFiles(templateFileFilter);
		if (entry != null) {
			for (File file : entry) {
				if (Log2.DEBUG) Log2.verbose("UpgradeManager", "Moving: " + file);
				// The result of renameTo is not checked, so a file that cannot be moved just stays
				// where it was.
				file.renameTo(new File(dst, file.getName()));
			}
		}
	}
	
	public static void moveBitmaps(Context ctx) {
		Log2.info("UpgradeManager", "Moving bitmaps to new location");
		File source = new File(ctx.getExternalCacheDir(), "bitmaps");
		File dst = org.qualevik.zwlib.AppUtil.getDir("Bitmaps");
		
		if(source == null || dst == null) return;
		
		File[] entry = source.listFiles(bitmapFileFilter);
		if (entry != null) {
			for (File file : entry) {
				if (Log2.DEBUG) Log2.verbose("UpgradeManager", "Moving: " + file);
				file.renameTo(new File(dst, file.getName()));
			}
		}
	}
}
