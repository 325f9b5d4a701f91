/*
 * Loads an image by URL, stores it as a launcher wallpaper file and flags the theme for a reload.
 * onCreate picks the URL, registers the screen-select receiver and starts the image loader with
 * WallpaperLoadListener. Saving comes later, either through applyWallpaper for all pages or
 * through onActivityResult once a page is picked. Both need wallpaperBitmap to be set first.
 * onDestroy unregisters the receiver and dismisses the dialog.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;

/**
 * Sets an image (extra key_image_url, or key_strage_url for a file:// theme wallpaper) as the home
 * wallpaper without the wallpaper editor. In per-page mode SelectScreenActivity picks the page
 * (request 101, result extra "index"); otherwise it becomes the wallpaper of every page.
 */
public class DirectWallpaperSettingActivity extends Activity {

	ProgressDialog loadingDialog;
	/**
	 * Not assigned in this class, yet saveWallpaper compresses it, so it must hold the loaded
	 * image before any save.
	 */
	Bitmap wallpaperBitmap;
	int wallpaperMode = 1;
	private SelectScreenReceiver selectReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String url = getIntent().getStringExtra("key_image_url");
		// An empty image URL falls back to the storage URL. If both are empty the activity closes
		// before anything is registered, which is why onDestroy checks the receiver for null.
		if (TextUtils.isEmpty(url)) {
			url = getIntent().getStringExtra("key_strage_url");
		}
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		selectReceiver = new SelectScreenReceiver(this);
		registerReceiver(selectReceiver, new IntentFilter("screen_capture_intent"));
		loadingDialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
		ImageLoader.getInstance().loadImage(url, new WallpaperLoadListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101) {
			if (resultCode == RESULT_OK && data != null) {
				// A missing index extra means page 0.
				saveWallpaper(data.getIntExtra("index", 0));
			}
			// Closes on every result of the page picker; a cancel closes it with nothing saved.
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (selectReceiver != null) {
			unregisterReceiver(selectReceiver);
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * One wallpaper for all pages (single or scrolling mode).
	 */
	final void applyWallpaper() {
		saveWallpaper(-1);
		finish();
	}

	/**
	 * Writes the image as wall<page>.png of the launcher's prefs folder; page -1 replaces the
	 * wallpapers of all pages with wall0.png.
	 */
	private void saveWallpaper(int page) {
		// Page -1 is clamped to 0, so the all-pages case writes wall0.png. For example, page 3
		// gives wall3.png and page -1 gives wall0.png.
		String path = StoragePaths.getPrefsDir() + "/wall" + Math.max(page, 0) + ".png";
		try {
			FileOutputStream out = new FileOutputStream(path);
			wallpaperBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			// On failure the prefs are left unchanged, and the loading dialog stays until
			// onDestroy.
			DebugLog.logError("DirectWallpaperSetting", "wallpaper not saved", e);
			return;
		}
		SharedPreferences prefs = getSharedPreferences(ThemerPrefs.getPrefsFileName(), Context.MODE_MULTI_PROCESS);
		Set<String> paths = new LinkedHashSet<String>();
		// For a single page, the stored set is copied first so the other pages' entries remain;
		// for -1 the set holds only the new path.
		if (page >= 0) {
			paths.addAll(prefs.getStringSet("wallpaper", new LinkedHashSet<String>()));
		}
		paths.add(path);
		prefs.edit().remove("wallpaper").commit();
		prefs.edit().putStringSet("wallpaper", paths).commit();
		// Records the change time and raises the reload and theme-changed flags that the launcher
		// reads elsewhere.
		ThemerPrefs.setWallpaperChangeTime(System.currentTimeMillis());
		ThemerPrefs.setNeedWallpaperReload(true);
		LauncherApplication.setThemeChanged(true);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
