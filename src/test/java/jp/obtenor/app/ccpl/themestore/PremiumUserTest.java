/*
 * Checks that tapping buy on the premium screen, with no purchase recorded in the billing service,
 * leaves the user non-premium with ads still shown. It then records a purchase and checks that a
 * freshly built premium screen sets the premium flag, after which the ad slot stays empty. The
 * billing host must be installed before any screen binds to it.
 */
package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.obtenor.app.ccpl.store.AdLoader;
import jp.obtenor.app.ccpl.store.AdSlot;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** B8: premium_user stays unbought with the unpaid billing service; once bought, the ads go. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class PremiumUserTest {

	/**
	 * Counts what the ad loader puts into a fresh slot: 1 when an ad is shown, 0 for a premium
	 * user.
	 */
	private int adViews(BuyPremiumUserActivity activity) {
		LinearLayout slot = new LinearLayout(activity);
		AdLoader.showAd(activity, slot, AdSlot.LIST1);
		return slot.getChildCount();
	}

	@Test
	public void premiumOnlyAfterAPurchaseAndThenNoAds() throws Exception {
		StoreTests.installBillingHost();
		final BuyPremiumUserActivity unpaid = Robolectric.buildActivity(BuyPremiumUserActivity.class).setup().get();
		// The button is tapped only after the billing binding has delivered the service to the
		// screen.
		StoreTests.waitFor(() -> unpaid.billingService != null);
		unpaid.findViewById(R.id.btn_ok).performClick();
		// the buy request runs on its own thread and answers on the main thread
		StoreTests.settle();
		// No purchase flow was started for a result, and the premium flag stayed off.
		assertNull(shadowOf(unpaid).getNextStartedActivityForResult());
		assertFalse(ThemerPrefs.isPremium());
		assertEquals(1, adViews(unpaid));

		InAppBillingService.recordPurchase(unpaid, "premium_user");
		// The second screen syncs purchases when it starts, finds premium_user and sets the flag
		// that waitFor polls.
		BuyPremiumUserActivity bought = Robolectric.buildActivity(BuyPremiumUserActivity.class).setup().get();
		StoreTests.waitFor(ThemerPrefs::isPremium);
		assertTrue(ThemerPrefs.isPremium());
		assertEquals(0, adViews(bought));
	}
}
