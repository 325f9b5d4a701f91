package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Helpers of the store tests: waiting for work of background threads, the billing host. */
class StoreTests {

	/** Runs the main looper until the condition holds (background threads post to it), at most 10 s. */
	static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out");
				}
				ShadowLooper.idleMainLooper();
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The Play Store would run the billing service: its stand-in answers the app's bind. */
	static void installBillingHost() {
		Application app = RuntimeEnvironment.getApplication();
		// as on a device, a second bind of a connection that is being bound gets no second callback
		shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", InAppBillingService.class.getName()),
				Robolectric.setupService(InAppBillingService.class).onBind(bind));
	}
}
