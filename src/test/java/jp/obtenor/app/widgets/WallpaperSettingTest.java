package jp.obtenor.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.customwallpaper.CustomWallpaper;
import jp.obtenor.app.ccpl.customwallpaper.crop.CropImage;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.store.StoragePaths;

/** D4: the user's photo, cropped for one page, is saved as that page's wallpaper and drawn by CustomWallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingTest {

	@Test
	public void ownPhotoBecomesOnePagesWallpaper() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
		IntentFilter pick = new IntentFilter(Intent.ACTION_GET_CONTENT);
		pick.addCategory(Intent.CATEGORY_DEFAULT);
		pick.addDataType("image/*");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, pick);
		File photo = new File(app.getCacheDir(), "photo.png");
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", photo);

		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ShadowLooper.idleMainLooper();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.btn_menu_wallpaper).performClick();
		Intent open = null;
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(WallpaperSettingActivity.class.getName())) {
				open = i;
			}
		}
		assertNotNull(open);
		int pages = open.getIntExtra("numHomeScreens", 0);
		assertTrue(pages >= 2);

		WallpaperSettingActivity setting = Robolectric.buildActivity(WallpaperSettingActivity.class, open).setup().get();
		ShadowLooper.idleMainLooper();
		setting.findViewById(R.id.btn_plural).performClick();
		ViewGroup previews = setting.findViewById(R.id.previews);
		assertEquals(pages, previews.getChildCount());
		previews.getChildAt(1).findViewById(R.id.image).performClick();

		ViewGroup apps = setting.findViewById(R.id.app_list);
		apps.getChildAt(0).findViewById(R.id.image).performClick();
		ShadowActivity shadow = shadowOf(setting);
		ShadowActivity.IntentForResult picking = shadow.getNextStartedActivityForResult();
		assertEquals(1001, picking.requestCode);
		shadow.receiveResult(picking.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		ShadowActivity.IntentForResult cropping = shadow.getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), cropping.intent.getComponent().getClassName());
		CropImage crop = Robolectric.buildActivity(CropImage.class, cropping.intent).setup().get();
		crop.findViewById(R.id.btn_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		shadow.receiveResult(cropping.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		ImageView chosen = previews.getChildAt(1).findViewById(R.id.wall);
		assertNotNull(chosen.getDrawable());

		setting.findViewById(R.id.btn_ok).performClick();
		assertTrue(setting.isFinishing());
		File wall = new File(StoragePaths.getPrefsDir(), "wall1.png");
		assertTrue(wall.length() > 0);
		Set<String> stored = app.getSharedPreferences(ThemerPrefs.getPrefsFileName(), Context.MODE_MULTI_PROCESS)
				.getStringSet("wallpaper", null);
		assertTrue(stored.contains(wall.getPath()));
		assertTrue(HomescreenPreferences.isWallpaperMultiMode(app));
		assertTrue(HomescreenPreferences.isWallpaperScrolling(app));

		// The home screen draws page 2's wallpaper when it is the page shown.
		CustomWallpaper wallpaper = new CustomWallpaper(launcher);
		wallpaper.setupWallpapers(pages, 2, launcher.workspace.getWidth(), launcher.workspace.getHeight(), true, false);
		ImageView center = launcher.findViewById(R.id.wallpaper_center);
		for (long end = System.currentTimeMillis() + 10000; center.getDrawable() == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper();
		}
		assertNotNull(center.getDrawable());
	}
}
