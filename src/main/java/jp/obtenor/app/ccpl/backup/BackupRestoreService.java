/*
 * Loads a theme folder's config.json with Gson for BackupManager, which reads it in applyWallpaper
 * and applyFromExported; failures are logged and answered with null.
 */
package jp.obtenor.app.ccpl.backup;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;

import jp.obtenor.app.ccpl.log.DebugLog;

/**
 * Reads the config.json of an unpacked theme folder.
 */
public class BackupRestoreService {

	private static final String TAG = BackupRestoreService.class.getSimpleName();

	/**
	 * Returns null when <themeDir>/config.json is missing or not valid JSON. Absent icon and
	 * widget lists come back empty.
	 */
	public static ThemeConfigMeta readThemeConfig(String themeDir) {
		File file = new File(themeDir, "config.json");
		if (!file.isFile()) {
			return null;
		}
		ThemeConfigMeta config = null;
		Reader reader = null;
		try {
			reader = new FileReader(file);
			config = new Gson().fromJson(reader, ThemeConfigMeta.class);
		} catch (Exception e) {
			DebugLog.logError(TAG, "unreadable theme config " + file, e);
		} finally {
			// Close errors are ignored, and the parsed config is kept.
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
			}
		}
		// Gson also gives null for an empty file, which ends here too.
		if (config == null) {
			return null;
		}
		// applyTheme and applyLayout loop over icons without a null check; wallpapers is left as
		// read, and applyWallpaper checks it itself.
		if (config.icons == null) {
			config.icons = new ArrayList<ThemeConfigMeta.AppIcon>();
		}
		if (config.widgets == null) {
			config.widgets = new ArrayList<ThemeConfigMeta.Widget>();
		}
		return config;
	}
}
