/*
 * Checks the settings hub. Each row must start its screen, paired by index across two arrays, with
 * the drawer row flagged as not the home screen, and Help must start the web page for result under
 * request 101. A second test clears caches from the help screen: it keeps the current theme's
 * folder and removes other theme folders and icon images. It then passes the restart result back
 * through the settings screen so the paused launcher reloads its pages.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.menu.ScreenEditTest;
import jp.obtenor.app.ccpl.preferences.GesturePrefActivity;
import jp.obtenor.app.ccpl.preferences.UnreadcountBadgeSetting;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.StoreTests;
import jp.obtenor.app.ccpl.themestore.WebViewActivity;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** E1: the settings hub opens each settings screen; Help clears the caches and restarts the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

	@Test
	public void eachRowOpensItsScreen() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// rows and screens are matched by index, so both arrays must keep the same length and
		// order. icon_size and drawer both open IconEditActivity.
		int[] rows = {R.id.icon_size, R.id.drawer, R.id.enable_disable, R.id.appearance_icon, R.id.on_off,
				R.id.wp_transition, R.id.notification, R.id.gesture, R.id.about};
		Class<?>[] screens = {IconEditActivity.class, IconEditActivity.class, UnreadcountBadgeSetting.class,
				BadgeSettingActivity.class, OnOffActivity.class, WallPaperTransitionActivity.class,
				NotificationActivity.class, GesturePrefActivity.class, AboutCocoPPaActivity.class};
		ShadowActivity shadow = shadowOf(settings);
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			Intent started = shadow.getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Only the drawer row must carry EXTRA_IS_WORKSPACE false. The default of true makes a
			// missing extra fail the check.
			if (rows[i] == R.id.drawer) {
				assertFalse(started.getBooleanExtra(IconEditActivity.EXTRA_IS_WORKSPACE, true));
			}
		}

		settings.findViewById(R.id.help).performClick();
		// Help is started for a result, so it is read from the for-result queue rather than the
		// plain one.
		ShadowActivity.IntentForResult help = shadow.getNextStartedActivityForResult();
		assertEquals(101, help.requestCode);
		assertEquals(WebViewActivity.class.getName(), help.intent.getComponent().getClassName());
		assertEquals(SettingsActivity.SITE_URL, help.intent.getStringExtra("key_url"));
	}

	@Test
	public void helpClearsOtherThemeCachesAndRestartsTheLauncher() throws Exception {
		ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
		StoreTests.settle();
		home.pause();
		ScreenEditTest.insert(0, "Mail");
		// Theme 7 is current, so its cache folder must survive, while folder 8 and the icon image
		// must be deleted.
		ThemerPrefs.setCurrentTheme("7");
		File current = new File(StoragePaths.getThemeCacheDir(), "7");
		File other = new File(StoragePaths.getThemeCacheDir(), "8/assets");
		File icon = new File(StoragePaths.getIconImageCacheDir(), "a.png");
		current.mkdirs();
		other.mkdirs();
		icon.getParentFile().mkdirs();
		assertTrue(icon.createNewFile() && current.isDirectory() && other.isDirectory());

		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.findViewById(R.id.cache_clear).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(current.exists());
		// All of folder 8 must be gone, not just its assets subfolder.
		assertFalse(other.getParentFile().exists());
		assertFalse(icon.exists());
		assertTrue(help.getFragmentManager().findFragmentByTag("dialog") instanceof CacheClearDialog);

		help.findViewById(R.id.restart).performClick();
		assertTrue(help.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());

		// The help page hands the result on to the settings screen, which asked for it as request 101.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.help).performClick();
		// receiveResult replays RESULT_OK for the help intent, which must mark a restart and
		// finish the settings screen.
		shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		assertTrue(ThemerPrefs.isRestart());
		assertTrue(settings.isFinishing());

		// back on the home screen: its pages are read again, once
		home.resume();
		StoreTests.settle();
		// The restart flag must be consumed on resume. A child count of 1 in the first page's
		// layout shows the inserted Mail icon appears once after the reload.
		assertFalse(ThemerPrefs.isRestart());
		assertEquals(1, ((ViewGroup) ((ViewGroup) home.get().workspace.getChildAt(0)).getChildAt(0)).getChildCount());
	}

	@Test
	public void aboutOpensTheTermsPage() {
		AboutCocoPPaActivity about = Robolectric.buildActivity(AboutCocoPPaActivity.class).setup().get();
		about.findViewById(R.id.terms).performClick();
		Intent started = shadowOf(about).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(SettingsActivity.TERMS_URL, started.getStringExtra("key_url"));
	}
}
