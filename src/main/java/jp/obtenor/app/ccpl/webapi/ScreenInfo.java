/*
 * A lazy singleton that reads the display metrics from the application's resources on every call
 * rather than caching them.
 */
package jp.obtenor.app.ccpl.webapi;

import android.util.DisplayMetrics;

import jp.obtenor.app.widgets.LauncherApplication;

/**
 * The display size in pixels, as reported to the web API and the debug menu.
 */
public class ScreenInfo {
	private static ScreenInfo instance;

	public static synchronized ScreenInfo getInstance() {
		if (instance == null) {
			instance = new ScreenInfo();
		}
		return instance;
	}

	private DisplayMetrics metrics() {
		return LauncherApplication.getInstance().getResources().getDisplayMetrics();
	}

	public int getScreenWidth() {
		return metrics().widthPixels;
	}

	public int getScreenHeight() {
		return metrics().heightPixels;
	}
}
