/*
 * Answers a three-button message dialog; only the right button acts. It deletes each entry in the
 * external theme cache directory except the one named after the current theme id.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Environment;

import java.io.File;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;

class ThemeCacheCleaner implements MessageDialogListener {
	final ThemeStoreActivity parent;

	ThemeCacheCleaner(ThemeStoreActivity parent) {
		this.parent = parent;
	}

	@Override
	public void onLeft() {
	}

	@Override
	public void onRight() {
		String cacheDir = Environment.getExternalStorageDirectory()
				+ "/United/CCPL/ThemeCache/";
		File dir = new File(cacheDir);
		File[] files = dir.listFiles();
		// listFiles gives null when the directory is missing or cannot be listed, and then nothing
		// is deleted.
		if (files == null) {
			return;
		}
		for (int j = 0; j < files.length; ++j) {
			File file = files[j];
			// Each entry has its own try block. A name that Long.valueOf cannot parse is kept and
			// the loop goes on. An entry named "123" is deleted unless the current theme id is
			// 123.
			try {
				DebugLog.log("filename", file.getName());
				// keep the cache of the theme currently in use
				if (Long.valueOf(file.getName()).longValue() != Long
						.valueOf(ThemerPrefs.getCurrentTheme()).longValue()) {
					parent.deleteRecursively(file);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onCenter() {
	}
}
