package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.widgets.DirectWallpaperSettingActivity;
import jp.obtenor.app.widgets.ThemerPrefs;

/** B4: a theme's downloaded wallpaper is set as the home wallpaper of every page. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperApplyTest {

	@Test
	public void downloadedWallpaperBecomesTheHomeWallpaper() throws Exception {
		TestSelectActivity store = Robolectric.buildActivity(TestSelectActivity.class).setup().get();
		File image = new File(StoragePaths.getThemeAssetsDir(5) + "wall0.png");
		image.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(image);
		Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		store.openWallpaperSetting(5);
		Intent intent = shadowOf(store).getNextStartedActivity();
		assertEquals(DirectWallpaperSettingActivity.class.getName(), intent.getComponent().getClassName());
		final DirectWallpaperSettingActivity setting = Robolectric.buildActivity(DirectWallpaperSettingActivity.class, intent)
				.setup().get();
		StoreTests.waitFor(setting::isFinishing);

		String wallpaper = StoragePaths.getPrefsDir() + "/wall0.png";
		assertTrue(new File(wallpaper).length() > 0);
		assertEquals(Collections.singleton(wallpaper), store.getSharedPreferences(ThemerPrefs.getPrefsFileName(),
				Context.MODE_MULTI_PROCESS).getStringSet("wallpaper", null));
	}
}
