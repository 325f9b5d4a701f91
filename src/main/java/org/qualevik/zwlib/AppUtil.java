/*
 * Gives the widget library what it needs from the launcher: whether the launcher's widget host is
 * in use, the app's version code, and folders under the storage root.
 */
package org.qualevik.zwlib;

import android.content.Context;

import java.io.File;

import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.widget.WidgetManager;
import jp.obtenor.app.widgets.BuildUtil;

/**
 * Environment of the widget library inside the launcher.
 */
public class AppUtil {
	/** Set to draw widgets with the alternative main layout. */
	public static boolean useAltLayout = false;

	/**
	 * True while the launcher hosts the widgets itself (it has attached its host to the widget
	 * manager); otherwise updates go to the system's AppWidgetManager.
	 */
	public static boolean useWidgetHost() {
		return WidgetManager.getInstance().hasHost();
	}

	public static int getVersionCode(Context context) {
		return BuildUtil.getVersionCode(context);
	}

	/**
	 * The library's folder on external storage, or the named folder inside it, created when
	 * missing; null when it cannot be created.
	 */
	public static File getDir(String name) {
		// Folders nest under the root's Widgets folder, e.g. getDir("Templates") gives
		// <root>/Widgets/Templates; an existing folder is returned without calling mkdirs.
		File dir = new File(StoragePaths.getRootDir(), "Widgets");
		if (name != null) {
			dir = new File(dir, name);
		}
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return dir;
	}
}
