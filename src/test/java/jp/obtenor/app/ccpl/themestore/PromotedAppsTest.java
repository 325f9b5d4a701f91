package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.AdList;
import jp.obtenor.app.ccpl.themestore.model.IconAdsProvider;
import jp.obtenor.app.widgets.ThemerPrefs;

/** B10 the store's apps page: promoted apps from the local store server, refreshed when one gets installed. */
@RunWith(RobolectricTestRunner.class)
public class PromotedAppsTest {
	private static StoreServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StoreServer.start(StoreServer.defaultDataDir());
		System.setProperty(StoreApi.API_URL_PROPERTY, server.getUrl());
		// statics outlive a test under Robolectric: the provider starts as in a new process, made by the application's start
		Field provider = IconAdsProvider.class.getDeclaredField("mInstance");
		provider.setAccessible(true);
		provider.set(null, null);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty(StoreApi.API_URL_PROPERTY);
	}

	/**
	 * Returns null until the store's fragment manager holds the apps page, which is why the wait
	 * checks for null before reading its list.
	 */
	private static AppPageFragment appPage(StoreTopActivity top) {
		for (Fragment f : top.getSupportFragmentManager().getFragments()) {
			if (f instanceof AppPageFragment) {
				return (AppPageFragment) f;
			}
		}
		return null;
	}

	@Test
	public void appsPageListsPromotedAppsAndDropsOneOnceInstalled() {
		ThemerPrefs.markSplashDone();
		StoreTests.installBillingHost();
		final StoreTopActivity top = Robolectric.buildActivity(StoreTopActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("ccpl://ccpl/app_page"))).setup().get();
		// 5 is the number of promoted apps the test expects from the server's default data. The
		// adapter must show all of them.
		StoreTests.waitFor(() -> appPage(top) != null && appPage(top).iconAds.size() == 5);
		assertEquals(5, appPage(top).adapter.getCount());

		// the system tells the provider (registered at the application's start) that a promoted app got installed
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.camera")));
		// The list must shrink from 5 to 4, and the loop checks that the app removed is the
		// installed camera app and not another one.
		StoreTests.waitFor(() -> appPage(top).iconAds.size() == 4);
		for (AdList.Ad ad : appPage(top).iconAds) {
			assertNotEquals("com.example.camera", ad.applicationId);
		}
	}
}
