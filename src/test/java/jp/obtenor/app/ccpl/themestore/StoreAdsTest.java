/*
 * Checks the store's ad slot under the Japanese locale against a server shared by the class. The
 * web view inside the ad view loads spot 1 and is replaced when the screen turns off and the user
 * returns. Home shows an exit ad dialog that survives a rotation, and a premium user gets neither
 * the ad nor the dialog. Every test must set shown, so that the teardown can hide that window and
 * stop the ad view's refresh timer.
 */
package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalbeno.view.AdView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** B16: the store's ad slot runs the in-tree AdView (Japanese locale), the exit ad dialog, no ads for premium users. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class StoreAdsTest {
	private static StoreServer server;
	/**
	 * This holds the last store opened. exitAdOutlivesARotation sets it again after recreate, so
	 * the teardown hides the window that is live.
	 */
	private static StoreTopActivity shown;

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

	/** The window is hidden again, which stops the ad view's refresh timer before the next test. */
	@After
	public void hideStore() {
		shown.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.GONE);
	}

	/**
	 * The order matters: the splash flag and the billing host are set up before the store is
	 * built, and the visibility dispatch plus the looper idle then start the ad view before the
	 * store is returned.
	 */
	private static StoreTopActivity openStore() {
		ThemerPrefs.markSplashDone();
		StoreTests.installBillingHost();
		StoreTopActivity store = Robolectric.buildActivity(StoreTopActivity.class).setup().get();
		// The window is shown: the ad view starts on that.
		store.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		ShadowLooper.idleMainLooper();
		return shown = store;
	}

	private static String loadedAd(AdView adView) {
		// The ad view's first child is taken to be a WebView, and the data of its last
		// loadDataWithBaseURL call is the ad's HTML.
		return shadowOf((WebView) adView.getChildAt(0)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void adViewLoadsItsSpotAndReloadsWhenTheScreenComesBack() {
		StoreTopActivity store = openStore();
		ViewGroup slot = (ViewGroup) store.findViewById(R.id.layout_ad);
		AdView adView = (AdView) slot.getChildAt(0);
		String html = loadedAd(adView);
		// The HTML is passed as the failure message, so a mismatch shows what was actually loaded.
		assertTrue(html, html.contains("\"app_id\":\"YOUR_ADSTIR_MEDIA_ID\"") && html.contains("\"ad_spot\":1"));
		View first = adView.getChildAt(0);

		// Screen off must empty the ad view. User present must add a new web view, a different
		// object from the first, that loads spot 1 again.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		assertEquals(0, adView.getChildCount());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		ShadowLooper.idleMainLooper();
		assertNotSame(first, adView.getChildAt(0));
		assertTrue(loadedAd(adView).contains("\"ad_spot\":1"));
	}

	@Test
	public void leavingTheStoreShowsTheExitAdThenCloses() {
		StoreTopActivity store = openStore();
		// Home does not finish the store at once; it shows the exit dialog, and its later button
		// is what finishes the store.
		shadowOf(store).clickMenuItem(android.R.id.home);
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.later).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(store.isFinishing());
	}

	@Test
	public void exitAdOutlivesARotation() {
		ThemerPrefs.markSplashDone();
		StoreTests.installBillingHost();
		ActivityController<StoreTopActivity> controller = Robolectric.buildActivity(StoreTopActivity.class).setup();
		shown = controller.get();
		shadowOf(shown).clickMenuItem(android.R.id.home);
		ShadowLooper.idleMainLooper();
		// recreate returns a new activity, and the dialog opened before the rotation is still the
		// latest one, so its later button must finish the new activity.
		StoreTopActivity store = shown = controller.recreate().get();
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.later).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(store.isFinishing());
	}

	@Test
	public void premiumUserGetsNoAdAndLeavesDirectly() {
		// Premium must be recorded before the store opens.
		StoreTests.becomePremium();
		StoreTopActivity store = openStore();
		View slot = store.findViewById(R.id.layout_ad);
		// The slot is hidden and empty. Home finishes the store with no looper idle and no dialog
		// tap.
		assertEquals(View.GONE, slot.getVisibility());
		assertEquals(0, ((ViewGroup) slot).getChildCount());
		shadowOf(store).clickMenuItem(android.R.id.home);
		assertTrue(store.isFinishing());
	}
}
