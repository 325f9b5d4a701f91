/*
 * Covers the wallpaper path from the store to the home screen. storeWithWallpaperOfTheme5 places a
 * 20x30 PNG in theme 5's assets and opens a TestSelectActivity. openWallpaperSetting only records
 * an intent for DirectWallpaperSettingActivity, so the tests build that activity themselves from
 * the intent. In per-page mode that activity asks SelectScreenActivity for a page under request
 * code 101 and writes wall<page>.png into the prefs folder. The last two tests run a local
 * StoreServer for wallpapers not yet cached: one goes through applyMaterial, and one goes through
 * the wallpaper screen's picker, whose result leads to CropImage instead of being set.
 */
package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.customwallpaper.crop.CropImage;
import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;
import jp.obtenor.app.widgets.DirectWallpaperSettingActivity;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.SelectScreenActivity;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.widgets.WallpaperSettingActivity;

/**
 * B4: a theme's downloaded wallpaper is set as the home wallpaper of every page, or of the page
 * picked in per-page mode; picked for the wallpaper screen, it is handed back to that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperApplyTest {

	/** A store screen; theme 5's wallpaper is in the theme cache. */
	static TestSelectActivity storeWithWallpaperOfTheme5() throws Exception {
		// The image is placed where the setting activity reads cached theme assets, so no download
		// is needed for theme 5.
		File image = new File(StoragePaths.getThemeAssetsDir(5) + "wall0.png");
		// The asset folder may not exist yet in a fresh test, hence mkdirs before the stream
		// opens.
		image.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(image);
		// A real PNG is written so decoding the wallpaper can succeed.
		Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Robolectric.buildActivity(TestSelectActivity.class).setup().get();
	}

	@Test
	public void downloadedWallpaperBecomesTheHomeWallpaper() throws Exception {
		TestSelectActivity store = storeWithWallpaperOfTheme5();
		store.openWallpaperSetting(5);
		Intent intent = shadowOf(store).getNextStartedActivity();
		assertEquals(DirectWallpaperSettingActivity.class.getName(), intent.getComponent().getClassName());
		final DirectWallpaperSettingActivity setting = Robolectric.buildActivity(DirectWallpaperSettingActivity.class, intent)
				.setup().get();
		// The setting activity finishes itself once it has applied the wallpaper; polling for that
		// keeps the file checks from running too early.
		StoreTests.waitFor(setting::isFinishing);

		// Per-page mode is not turned on here, so the "wallpaper" set holds only the single
		// wall0.png path.
		String wallpaper = StoragePaths.getPrefsDir() + "/wall0.png";
		assertTrue(new File(wallpaper).length() > 0);
		assertEquals(Collections.singleton(wallpaper), store.getSharedPreferences(ThemerPrefs.getPrefsFileName(),
				Context.MODE_MULTI_PROCESS).getStringSet("wallpaper", null));
	}

	@Test
	public void perPageModeSetsTheWallpaperOfThePickedPageOnly() throws Exception {
		// the launcher runs behind the store; its wallpaper screen left one wallpaper per page on
		Robolectric.buildActivity(Launcher.class).setup().pause();
		Context app = RuntimeEnvironment.getApplication();
		// Both flags go to the launcher settings file with MODE_MULTI_PROCESS; in this test the
		// setting activity then asks for a page instead of setting every page.
		app.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS).edit()
				.putBoolean("jp.obtenor.app.ccpl.wallpaper_multi_mode", true)
				.putBoolean("jp.obtenor.app.ccpl.wallpaper_scrolling", true).commit();
		String page0 = StoragePaths.getPrefsDir() + "/wall0.png";
		// Seeding the set with page 0's path gives the final check an entry that must survive the
		// write for page 1.
		ThemerPrefs.getPrefs().edit().putStringSet("wallpaper", Collections.singleton(page0)).commit();

		storeWithWallpaperOfTheme5().openWallpaperSetting(5);
		final DirectWallpaperSettingActivity setting = Robolectric.buildActivity(DirectWallpaperSettingActivity.class,
				shadowOf((Application) app).getNextStartedActivity()).setup().get();
		StoreTests.waitFor(() -> shadowOf(setting).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult select = shadowOf(setting).getNextStartedActivityForResult();
		assertEquals(101, select.requestCode);
		SelectScreenActivity screens = Robolectric.buildActivity(SelectScreenActivity.class, select.intent).setup().get();
		// Idling lets the screen previews be built before one is clicked.
		ShadowLooper.idleMainLooper();
		((ViewGroup) screens.findViewById(R.id.previews)).getChildAt(1).findViewById(R.id.image).performClick();
		screens.findViewById(R.id.btn_ok).performClick();
		// receiveResult hands the picker's result to the setting activity as the system would.
		shadowOf(setting).receiveResult(select.intent, shadowOf(screens).getResultCode(), shadowOf(screens).getResultIntent());

		assertTrue(setting.isFinishing());
		String page1 = StoragePaths.getPrefsDir() + "/wall1.png";
		assertTrue(new File(page1).length() > 0);
		// Only page 1's file is written, and page 0's file never existed. The set keeps page 0's
		// path next to page 1's.
		assertFalse(new File(page0).exists());
		assertEquals(new HashSet<String>(Arrays.asList(page0, page1)), ThemerPrefs.getPrefs().getStringSet("wallpaper", null));
	}

	@Test
	public void wallpaperNotYetInTheCacheIsDownloadedAndHandedBack() throws Exception {
		// Only these two tests need the server, so each starts and stops its own in try/finally.
		StoreServer server = StoreServer.start(StoreServer.defaultDataDir());
		System.setProperty(StoreApi.API_URL_PROPERTY, server.getUrl());
		try {
			final TestSelectActivity store = Robolectric.buildActivity(TestSelectActivity.class).setup().get();
			// The Material carries only wallpaper_id and theme_id 2. Nothing has put theme 2 in
			// the cache, so the wallpaper has to be downloaded before it is handed back.
			store.applyMaterial(new Gson().fromJson("{\"wallpaper_id\":2,\"theme_id\":2}", Material.class), null, 0);
			StoreTests.waitFor(store::isFinishing);
			// A non-empty file at key_wallpaper_path shows the download finished before the store
			// finished.
			assertTrue(new File(shadowOf(store).getResultIntent().getStringExtra("key_wallpaper_path")).length() > 0);
		} finally {
			System.clearProperty(StoreApi.API_URL_PROPERTY);
			server.stop();
		}
	}

	@Test
	public void wallpaperPickedInTheStoreGoesBackToTheWallpaperScreensCrop() throws Exception {
		StoreServer server = StoreServer.start(StoreServer.defaultDataDir());
		System.setProperty(StoreApi.API_URL_PROPERTY, server.getUrl());
		try {
			WallpaperSettingActivity setting = Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
			// Tapping the store entry starts StoreListActivity for a result, and its intent is
			// replayed below.
			setting.findViewById(R.id.layout_ccpl).performClick();
			ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
			final StoreListActivity list = Robolectric.buildActivity(StoreListActivity.class, pick.intent).setup().get();
			final AbsListView grid = (AbsListView) list.findViewById(R.id.grid);
			// The header count is the adapter index of the first real item, 0 with no headers.
			final int first = ((StaggeredGridView) grid).getHeaderViewsCount();
			// Polls until the server's list has loaded and the first item is a Material.
			StoreTests.waitFor(() -> grid.getAdapter().getItem(first) instanceof Material);

			// picker mode: the wallpaper is not set here but saved and handed back
			list.onItemClick((Material) grid.getAdapter().getItem(first), null);
			// Running pending transactions makes the confirmation dialog findable by tag right
			// after the click.
			list.getFragmentManager().executePendingTransactions();
			((DialogFragment) list.getFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.btn_ok)
					.performClick();
			StoreTests.waitFor(list::isFinishing);
			// In picker mode the list finishes with the image in KEY_CCPL_IMAGE_FULL instead of
			// setting it.
			assertTrue(shadowOf(list).getResultIntent().hasExtra("KEY_CCPL_IMAGE_FULL"));
			shadowOf(setting).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

			// On that result the wallpaper screen starts CropImage with an image-path to a
			// non-empty file.
			Intent crop = shadowOf(setting).getNextStartedActivityForResult().intent;
			assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
			assertTrue(new File(crop.getStringExtra("image-path")).length() > 0);
		} finally {
			System.clearProperty(StoreApi.API_URL_PROPERTY);
			server.stop();
		}
	}
}
