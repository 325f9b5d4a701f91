/*
 * Runs the first-run path against a local StoreServer whose URL is set in
 * StoreApi.API_URL_PROPERTY for the whole class. Each screen is built from the intent the screen
 * before it started, taken through nextStarted, which also checks the target class: launcher,
 * splash, theme selection, launcher again, then coach marks. StoreTests.waitFor covers the store
 * loading and theme downloading that finish outside the test's own calls. The offline test points
 * the property at port 1, so every store request fails, and restores the server URL in finally
 * because the property is shared with the other tests.
 */
package jp.obtenor.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.StoreTests;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.tutorial.SelectThemeActivity;
import jp.obtenor.app.ccpl.widget.toggles.NotificationTogglesService;

/**
 * C1 first run: splash, "Later" backed out of, a first theme from the store downloaded and applied by
 * the launcher, the reminder alarms and the coach marks once; "Later" with the store down gives the
 * fallback theme; C2 the splash query.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
	private static StoreServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StoreServer.start(StoreServer.defaultDataDir());
		System.setProperty(StoreApi.API_URL_PROPERTY, server.getUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty(StoreApi.API_URL_PROPERTY);
	}

	/**
	 * Pops the next intent started by the given activity and asserts its target class, so a flow
	 * that went to the wrong screen fails here.
	 */
	private static Intent nextStarted(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void firstRunAppliesAFirstThemeFromTheStoreThenOpensTheLauncher() throws Exception {
		StoreTests.installBillingHost();
		// The notification bar is enabled so that the first run starts NotificationTogglesService,
		// which is checked once the theme is applied.
		ThemerPrefs.setNotificationBarEnabled(true);
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, nextStarted(launcher, SplashActivity.class)).setup().get();
		splash.findViewById(R.id.btn_start).performClick();
		assertTrue(splash.isFinishing());

		final SelectThemeActivity select = Robolectric.buildActivity(SelectThemeActivity.class,
				nextStarted(splash, SelectThemeActivity.class)).setup().get();
		final StaggeredGridView grid = (StaggeredGridView) select.findViewById(R.id.grid);
		// Waits until the theme list has more than one entry, as the later picks use entry 0 and
		// the Later button.
		StoreTests.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		// "Later" previews the fallback theme; backing out of it and picking a store theme downloads that one.
		select.findViewById(R.id.laterButton).performClick();
		StoreTests.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		final Dialog later = ShadowDialog.getLatestDialog();
		// Backing out of the Later preview leaves the fallback theme unapplied, so the current
		// theme at the end must not be "fallback".
		later.onBackPressed();
		ListAdapter themes = grid.getAdapter();
		themes.getView(0, null, grid).findViewById(R.id.image_view).performClick();
		// Waits for a dialog other than the dismissed one, the picked theme's, whose btn starts
		// the download and apply.
		StoreTests.waitFor(() -> ShadowDialog.getLatestDialog() != later);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
		// The splash is marked done once the theme is applied, and only then does the selection
		// screen start the launcher.
		StoreTests.waitFor(() -> ThemerPrefs.isSplashDone());
		nextStarted(select, Launcher.class);
		assertTrue(select.isFinishing());
		assertFalse("fallback".equals(ThemerPrefs.getCurrentTheme()));
		assertTrue(new File(StoragePaths.getThemeCacheDir(), ThemerPrefs.getCurrentTheme() + "/config.json").isFile());
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(
				s -> new ComponentName(app, NotificationTogglesService.class).equals(s.getComponent())));

		// Back on the home screen the theme is applied (its wallpaper and icons), the reminder alarms
		// are set and the coach marks run once.
		Launcher home = Robolectric.buildActivity(Launcher.class).setup().get();
		assertTrue(new File(StoragePaths.getPrefsDir(), "wall0.png").isFile());
		assertTrue(app.getContentResolver().query(LauncherContract.CONTENT_URI, null, null, null, null).getCount() > 0);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Collects the type of each scheduled alarm's saved intent into a set, which must hold all
		// four reminder types.
		assertTrue(shadowOf(alarms).getScheduledAlarms().stream().map(a -> shadowOf(a.operation).getSavedIntent().getType())
				.collect(Collectors.toSet()).containsAll(Arrays.asList("utilization_4week", "utilization_8week",
						"utilization_not_set_as_default_1week", "default_launcher")));
		CoachmarkActivity coachmarks = Robolectric.buildActivity(CoachmarkActivity.class,
				nextStarted(home, CoachmarkActivity.class)).setup().get();
		assertTrue(coachmarks.getFragmentManager().findFragmentByTag("coachmark1") instanceof CoachmarkDialogFragment);
		// A third launcher start must start nothing, so the coach marks ran only once.
		Robolectric.buildActivity(Launcher.class).setup();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void withTheStoreDownLaterAppliesTheFallbackTheme() {
		StoreTests.installBillingHost();
		// Loopback port 1, so every store request fails and the theme list falls back to its
		// offline entries.
		System.setProperty(StoreApi.API_URL_PROPERTY, "http://127.0.0.1:1/");
		try {
			SelectThemeActivity select = Robolectric.buildActivity(SelectThemeActivity.class).setup().get();
			StaggeredGridView grid = (StaggeredGridView) select.findViewById(R.id.grid);
			StoreTests.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
			// The offline list's fallback entry shows its picture, not the loading placeholder.
			ImageView entry = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_view);
			// A drawable created from resource id -1 was not loaded from a resource, meaning the
			// fallback's picture has replaced the placeholder.
			StoreTests.waitFor(() -> shadowOf(entry.getDrawable()).getCreatedFromResId() == -1);

			select.findViewById(R.id.laterButton).performClick();
			StoreTests.waitFor(() -> ShadowDialog.getLatestDialog() != null);
			Dialog preview = ShadowDialog.getLatestDialog();
			assertEquals(select.getString(R.string.set_default_theme),
					((TextView) preview.findViewById(R.id.title)).getText().toString());
			preview.findViewById(R.id.btn).performClick();
			nextStarted(select, Launcher.class);
			// The next launcher start applies the theme chosen in the preview, so only after it is
			// the current theme "fallback".
			Robolectric.buildActivity(Launcher.class).setup();
			assertEquals("fallback", ThemerPrefs.getCurrentTheme());
		} finally {
			System.setProperty(StoreApi.API_URL_PROPERTY, server.getUrl());
		}
	}

	@Test
	public void themeAppAsksWhetherTheSplashIsDone() {
		Application app = RuntimeEnvironment.getApplication();
		// Sends the theme app's query; after the idle, the last broadcast must be the answer. Its
		// default of true makes an absent extra fail, and false is expected because no splash has
		// completed in this test.
		app.sendBroadcast(new Intent("jp.obtenor.app.ccpl.theme.splash.QUERY"));
		ShadowLooper.idleMainLooper();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent answer = sent.get(sent.size() - 1);
		assertEquals("jp.obtenor.app.ccpl.theme.splash", answer.getAction());
		assertFalse(answer.getBooleanExtra("key_done_splash", true));
	}
}
