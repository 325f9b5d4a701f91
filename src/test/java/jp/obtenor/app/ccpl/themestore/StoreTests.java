/*
 * Provides helpers shared by the store tests for waiting on the app's background threads and for
 * serving in-app billing. waitFor polls a condition and idles the main looper between polls,
 * failing after 10 s. settle instead waits until no worker thread is running app or library code
 * and the main looper is idle, and it simply gives up at 10 s. installBillingHost must be called
 * before an activity binds to billing, and becomePremium relies on it.
 */
package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import jp.obtenor.app.widgets.ThemerPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.Callable;

/** Helpers of the tests: waiting for the work of the app's background threads, the billing host. */
public class StoreTests {

	/** Runs the main looper until the condition holds (background threads post to it), at most 10 s. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			// The condition is checked before each idle, so one that already holds returns without
			// running the looper. fail throws an AssertionError, which is not an Exception, so it
			// passes through the catch. Exceptions from the condition and interrupted sleeps are
			// wrapped.
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out");
				}
				ShadowLooper.idleMainLooper();
				// The 20 ms sleep gives background threads time to run between idles.
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs the main looper until the app's worker threads are done, however slow the machine, at
	 * most 10 s: no other thread runs app code or has just started (a sleeping thread does not
	 * count), and nothing is left to run on the main thread.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 10000;
		try {
			// As a do-while, it idles the main looper at least once even when nothing is busy.
			do {
				ShadowLooper.idleMainLooper();
				Thread.sleep(10);
			} while ((workerBusy() || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// One last idle runs anything posted during the final sleep.
		ShadowLooper.idleMainLooper();
	}

	private static boolean workerBusy() {
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			Thread thread = entry.getKey();
			Thread.State state = thread.getState();
			// Skipped are this thread, sleeping threads (TIMED_WAITING), finished threads and
			// threads whose stack holds frames from the server packages listed. Without this,
			// server threads would always count as busy.
			if (thread == Thread.currentThread() || state == Thread.State.TIMED_WAITING
					|| state == Thread.State.TERMINATED || runs(entry.getValue(), "jp.obtenor.app.ccpl.server.",
					"org.openweathermap.", "sun.net.httpserver.")) {
				continue; // asleep, done, or a stand-in server's thread
			}
			// a worker that runs (app or library code) or has just started; or app code that waits for
			// a lock or a result (idle pool threads wait outside the app's code)
			if ((state != Thread.State.WAITING && !thread.isDaemon())
					|| runs(entry.getValue(), "jp.obtenor.", "org.qualevik.", "com.jalbeno.")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if any frame's class name starts with any of the prefixes. They are compared as
	 * plain strings, so the trailing dots keep each match to a whole package.
	 */
	private static boolean runs(StackTraceElement[] stack, String... packages) {
		for (StackTraceElement frame : stack) {
			for (String p : packages) {
				if (frame.getClassName().startsWith(p)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The Play Store would run the billing service: its stand-in answers the app's bind. */
	public static void installBillingHost() {
		Application app = RuntimeEnvironment.getApplication();
		// as on a device, a second bind of a connection that is being bound gets no second callback
		shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Binding the billing intent returns the IBinder of a service built by
		// Robolectric.setupService, under the billing component name.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", InAppBillingService.class.getName()),
				Robolectric.setupService(InAppBillingService.class).onBind(bind));
	}

	/** The user bought premium through the billing stand-in; the premium screen's purchase sync finds it. */
	public static void becomePremium() {
		// The host is installed before the purchase is recorded and the screen built, so the
		// screen's bind succeeds. The call returns only once the premium flag is set.
		installBillingHost();
		InAppBillingService.recordPurchase(RuntimeEnvironment.getApplication(), "premium_user");
		Robolectric.buildActivity(BuyPremiumUserActivity.class).setup();
		waitFor(ThemerPrefs::isPremium);
	}
}
