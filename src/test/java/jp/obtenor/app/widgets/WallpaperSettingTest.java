/*
 * Runs the full path for a one-page wallpaper. A gallery activity is registered for the system
 * picker, the main menu's wallpaper button opens the setting screen, and that screen is driven
 * through plural mode, page selection, picking and cropping. Results are passed between activities
 * by hand with receiveResult. The saved file and the preferences are then checked. Finally the
 * resumed launcher must show the file's cached bitmap beside page 1 and then on top once page 1 is
 * shown. The second test checks that committing a new wallpaper set alone gets the file decoded
 * into the image loader's memory cache.
 */
package jp.obtenor.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.customwallpaper.crop.CropImage;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.StoreTests;

/** D4: the user's photo, cropped for one page, is saved as that page's wallpaper and shown on that page of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingTest {

	@Test
	public void ownPhotoBecomesOnePagesWallpaper() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
		// A gallery activity that answers ACTION_GET_CONTENT for images is registered, so the
		// picker intent started from the setting screen resolves to an activity.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
		IntentFilter pick = new IntentFilter(Intent.ACTION_GET_CONTENT);
		pick.addCategory(Intent.CATEGORY_DEFAULT);
		pick.addDataType("image/*");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, pick);
		File photo = new File(app.getCacheDir(), "photo.png");
		// An 800 by 600 PNG in the cache dir is the photo the gallery hands back.
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", photo);

		ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
		Launcher launcher = home.get();
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ShadowLooper.idleMainLooper();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.btn_menu_wallpaper).performClick();
		Intent open = null;
		// Every recorded start is drained, and the last one naming WallpaperSettingActivity is
		// kept, so starts made before it do not matter.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(WallpaperSettingActivity.class.getName())) {
				open = i;
			}
		}
		assertNotNull(open);
		// The launcher is paused while the setting screen is in front and resumed later, as
		// happens when one activity covers another.
		home.pause();
		int pages = open.getIntExtra("numHomeScreens", 0);
		// At least two pages are needed, because page index 1 is the one given its own wallpaper.
		assertTrue(pages >= 2);

		WallpaperSettingActivity setting = Robolectric.buildActivity(WallpaperSettingActivity.class, open).setup().get();
		ShadowLooper.idleMainLooper();
		// After btn_plural, one preview per page is expected; tapping the second preview makes
		// page index 1 the target.
		setting.findViewById(R.id.btn_plural).performClick();
		ViewGroup previews = setting.findViewById(R.id.previews);
		assertEquals(pages, previews.getChildCount());
		previews.getChildAt(1).findViewById(R.id.image).performClick();

		ViewGroup apps = setting.findViewById(R.id.app_list);
		// The first entry of the app list starts the picker for a result, which is checked by its
		// request code 1001.
		apps.getChildAt(0).findViewById(R.id.image).performClick();
		ShadowActivity shadow = shadowOf(setting);
		ShadowActivity.IntentForResult picking = shadow.getNextStartedActivityForResult();
		assertEquals(1001, picking.requestCode);
		// Hands the photo's file URI back as the picker's result; the setting screen answers by
		// starting CropImage for a result.
		shadow.receiveResult(picking.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		ShadowActivity.IntentForResult cropping = shadow.getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), cropping.intent.getComponent().getClassName());
		CropImage crop = Robolectric.buildActivity(CropImage.class, cropping.intent).setup().get();
		// The crop screen's OK button sets RESULT_OK and a result intent. That intent is passed
		// back unchanged, so the preview for page index 1 can show the crop.
		crop.findViewById(R.id.btn_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		shadow.receiveResult(cropping.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		ImageView chosen = previews.getChildAt(1).findViewById(R.id.wall);
		assertNotNull(chosen.getDrawable());

		setting.findViewById(R.id.btn_ok).performClick();
		assertTrue(setting.isFinishing());
		// The saved wallpaper is expected as wall1.png in the prefs dir, and its path must appear
		// in the wallpaper string set.
		File wall = new File(StoragePaths.getPrefsDir(), "wall1.png");
		assertTrue(wall.length() > 0);
		Set<String> stored = app.getSharedPreferences(ThemerPrefs.getPrefsFileName(), Context.MODE_MULTI_PROCESS)
				.getStringSet("wallpaper", null);
		assertTrue(stored.contains(wall.getPath()));
		assertTrue(HomescreenPreferences.isWallpaperMultiMode(app));
		assertTrue(HomescreenPreferences.isWallpaperScrolling(app));

		// Back on the home screen, page 2 shows its own wallpaper once it is the page shown.
		home.resume();
		String uri = "file://" + wall.getPath();
		ViewGroup views = launcher.findViewById(R.id.wallpaper_ll);
		// Pumps the main looper every 20 ms, for up to 10 seconds of real time, until one of the
		// first three wallpaper views shows a bitmap that the image loader cached for the file.
		for (long end = System.currentTimeMillis() + 10000; !(holds(views.getChildAt(0), uri) || holds(views.getChildAt(1), uri)
				|| holds(views.getChildAt(2), uri)) && System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper();
		}
		assertFalse(holds(onTop(views), uri)); // loaded beside page 1, not over it
		launcher.workspace.snapToPage(1);
		// Off-screen canvas the size of the workspace. The whole window is drawn into it each
		// round, so work done while drawing runs as it would on screen.
		Canvas frame = new Canvas(Bitmap.createBitmap(launcher.workspace.getWidth(), launcher.workspace.getHeight(), Bitmap.Config.ARGB_8888));
		// Waits, again for up to 10 seconds, until the workspace reports page 1 and the view on
		// top holds the saved wallpaper. Each round advances the looper clock by 50 ms so that the
		// page change can progress.
		for (long end = System.currentTimeMillis() + 10000; (launcher.workspace.getCurrentPage() != 1 || !holds(onTop(views), uri))
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			launcher.getWindow().getDecorView().draw(frame);
		}
		assertEquals(1, launcher.workspace.getCurrentPage());
		assertTrue(holds(onTop(views), uri));
	}

	/** A changed list of wallpapers is decoded ahead into the image loader's memory cache. */
	@Test
	public void changedWallpapersAreDecodedAhead() throws Exception {
		// A 40 by 30 PNG is saved under the prefs dir and its path is committed as the wallpaper
		// set. The test never loads the image itself, so a cached bitmap for its URI shows the
		// change was picked up and decoded.
		File wall = new File(StoragePaths.getPrefsDir(), "wall3.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", wall);
		final String uri = "file://" + wall.getPath();
		ThemerPrefs.getPrefs().edit().putStringSet("wallpaper", Collections.singleton(wall.getPath())).commit();
		StoreTests.waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(uri,
				ImageLoader.getInstance().getMemoryCache()).isEmpty());
	}

	/** The wallpaper view seen over the page shown: the topmost one not faded out nor moved aside. */
	private static View onTop(ViewGroup views) {
		// Children are scanned from last to first, since a later child is drawn above earlier
		// ones. A view counts when it is visible, not fully transparent and moved less than half
		// the container's width, for example less than 180 px in a 360 px wide container; returns
		// null when none qualifies.
		for (int i = views.getChildCount() - 1; i >= 0; i--) {
			View view = views.getChildAt(i);
			if (view.getVisibility() == View.VISIBLE && view.getAlpha() > 0 && Math.abs(view.getX()) < views.getWidth() / 2) {
				return view;
			}
		}
		return null;
	}

	/**
	 * True only when the view's drawable is a BitmapDrawable whose bitmap is one of those the
	 * image loader's memory cache holds for the URI; a null view gives false.
	 */
	private static boolean holds(View view, String uri) {
		Drawable image = view == null ? null : ((ImageView) view).getDrawable();
		return image instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(uri,
				ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) image).getBitmap());
	}
}
