/*
 * Checks that a premium theme (id 3) cannot be used without payment, and that it downloads once
 * the billing service holds a recorded purchase. Each test gets its own store server, the mounted
 * storage state and the billing host, with theme_3 listed at a price. The first detail screen is
 * tapped with no purchase, and a second one is built after recordPurchase so that it reads the
 * purchase when it starts.
 */
package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.android.vending.billing.InAppBillingService;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** B6: a premium theme can't be had unpaid; a purchase recorded by the test makes it usable. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = StoreServer.start(StoreServer.defaultDataDir());
		System.setProperty(StoreApi.API_URL_PROPERTY, server.getUrl());
		StoreTests.installBillingHost();
		// The product id theme_3 pairs with theme id 3, which premiumTheme opens.
		InAppBillingService.listProduct(RuntimeEnvironment.getApplication(), "theme_3", "$0.99");
	}

	@After
	public void stopServer() {
		System.clearProperty(StoreApi.API_URL_PROPERTY);
		server.stop();
	}

	/**
	 * The Use button gets its click listener only after the detail has loaded in the background,
	 * so the wait makes the returned screen ready to tap.
	 */
	private ThemeDetailActivity premiumTheme() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class).putExtra("key_theme_id", 3L);
		final ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
		StoreTests.waitFor(() -> detail.findViewById(R.id.btn_theme_use).hasOnClickListeners());
		return detail;
	}

	@Test
	public void unpaidBuyIsRefusedAndARecordedPurchaseUnlocks() throws Exception {
		final ThemeDetailActivity unpaid = premiumTheme();
		assertFalse(unpaid.isPurchased);
		unpaid.findViewById(R.id.btn_theme_use).performClick();
		// The refusal shows as a MessageDialog tagged "dialog". The checks after it confirm that
		// nothing else happened: no purchase flow was started, no product id was stored and theme
		// 3 has no cache directory.
		StoreTests.waitFor(() -> unpaid.getFragmentManager().findFragmentByTag("dialog") instanceof MessageDialog);
		assertNull(shadowOf(unpaid).getNextStartedActivityForResult());
		assertFalse(ThemerPrefs.getProductIds().contains("theme_3"));
		assertFalse(new File(StoragePaths.getThemeCacheDir() + "/3").exists());

		InAppBillingService.recordPurchase(RuntimeEnvironment.getApplication(), "theme_3");
		final ThemeDetailActivity bought = premiumTheme();
		// The new screen sees the recorded purchase without any buy flow being run.
		assertTrue(bought.isPurchased);
		bought.findViewById(R.id.btn_theme_use).performClick();
		// The setup dialog appears only after the download, so the config.json check that follows
		// sees the unpacked theme.
		StoreTests.waitFor(() -> ThemeApplyTest.setupDialog(bought) != null);
		assertTrue(new File(StoragePaths.getThemeCacheDir() + "/3/config.json").isFile());
	}
}
