/*
 * Opens the store the way a user does, from the launcher's menu-key dialog, and follows the
 * started intents to StoreTopActivity. It then finds the theme tab among that activity's support
 * fragments. The tab's first load from the local store server must be sorted newest first, leave a
 * further page, and carry one banner whose image URL points at that server. Server start and the
 * API URL property follow the same class-level order as the other store tests.
 */
package jp.obtenor.app.ccpl.themestore.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.themestore.StoreTests;
import jp.obtenor.app.ccpl.themestore.StoreTopActivity;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** B1 the store opened from the launcher's main menu: the theme tab's newest themes and its banner from the local store server. */
@RunWith(RobolectricTestRunner.class)
public class StoreTopTest {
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
	 * Returns null until the theme tab's fragment exists, so the wait below calls it again on
	 * every check instead of keeping one result.
	 */
	private static StoreListFragment themeTab(StoreTopActivity top) {
		for (Fragment f : top.getSupportFragmentManager().getFragments()) {
			if (f instanceof StoreListFragment && "theme".equals(((StoreListFragment) f).searchItem)) {
				return (StoreListFragment) f;
			}
		}
		return null;
	}

	@Test
	public void themeTabListsTheNewestThemesWithTheirBanner() throws Exception {
		// Marks the first run as finished so that the store screens open instead of redirecting to
		// the launcher.
		ThemerPrefs.markSplashDone();
		// the Play Store would answer the billing bind (restore of purchases): its stand-in does
		StoreTests.installBillingHost();
		// the launcher's main menu (menu key) -> Theme
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Idled so that the menu dialog the key press asked for is showing before it is looked up.
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_menu_theme).performClick();
		Intent open = shadowOf(launcher).getNextStartedActivity();
		// The launcher may start other activities first, so started intents are drained until
		// StoreTopActivity's comes up; a null here means it never did.
		while (open != null && !StoreTopActivity.class.getName().equals(open.getComponent().getClassName())) {
			open = shadowOf(launcher).getNextStartedActivity();
		}
		final StoreTopActivity top = Robolectric.buildActivity(StoreTopActivity.class, open).setup().get();
		// page 2 means the tab's first load has arrived.
		StoreTests.waitFor(() -> themeTab(top) != null && themeTab(top).page == 2);
		StoreListFragment tab = themeTab(top);
		assertEquals("new", tab.queryParams.get("sort"));
		assertEquals(1, tab.nextPage);
		assertEquals(1, tab.banners.size());
		// The banner image URL starts with the server's URL, so the image path was resolved
		// against the local server.
		assertTrue(tab.banners.get(0).bannerImage.startsWith(server.getUrl()));
	}
}
