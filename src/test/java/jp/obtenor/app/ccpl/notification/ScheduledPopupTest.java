/*
 * Exercises the alarms that open NotificationPopupActivity. A review request scheduled five
 * seconds ahead is fired by hand and must show its dialog. It must stop appearing after "don't
 * show again" and must send the user to mail or to the market page. The set-as-default reminder
 * must be scheduled by the launcher once another home app exists and the splash is done. fire
 * cancels the alarm, runs NotificationService with the alarm's saved intent, then builds the
 * activity that service started, so every popup here passes through the same service path.
 */
package jp.obtenor.app.ccpl.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/**
 * C4: the review request is scheduled, pops up when its alarm fires, and honours "don't show again";
 * the set-as-default reminder is scheduled once the first run is done.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledPopupTest {

	/** Schedules the review popup as the store does after an apply, fires the alarm, returns the popup screen. */
	private static NotificationPopupActivity fireReviewAlarm() {
		Application app = RuntimeEnvironment.getApplication();
		// Five seconds after the current time. The shadow keeps the exact trigger millis, so the
		// assertion compares against this same Calendar value.
		Calendar in5s = Calendar.getInstance();
		in5s.add(Calendar.SECOND, 5);
		NotificationHelper.scheduleAlarm(app, in5s, NotificationHelper.TYPE_REVIEW_POPUP, "review_order");
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(in5s.getTimeInMillis(), alarm.getTriggerAtMs());
		return fire(alarm);
	}

	/** Runs the alarm's service intent as the alarm does, returns the popup screen it opens. */
	private static NotificationPopupActivity fire(ShadowAlarmManager.ScheduledAlarm alarm) {
		Application app = RuntimeEnvironment.getApplication();
		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
		// The service runs synchronously on the PendingIntent's saved intent. The activity it
		// starts is then built and the looper idled, so its dialog fragment is attached before it
		// is returned.
		Robolectric.buildIntentService(NotificationService.class, shadowOf(alarm.operation).getSavedIntent())
				.create().handleIntent();
		Intent popup = shadowOf(app).getNextStartedActivity();
		NotificationPopupActivity activity = Robolectric.buildActivity(NotificationPopupActivity.class, popup).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static Dialog reviewDialog(NotificationPopupActivity activity) {
		// The popup places its dialog under the fragment tag "dialog". Callers use this only where
		// a dialog is expected.
		return ((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog")).getDialog();
	}

	@Test
	public void reviewPopupShowsOnceWhenTheUserSaysNotAgain() {
		NotificationPopupActivity first = fireReviewAlarm();
		Dialog review = reviewDialog(first);
		// Not-again is ticked before feedback is sent. The second firing below shows whether that
		// choice was kept, and the feedback button must open a mailto SENDTO intent and finish the
		// popup.
		review.findViewById(R.id.tv_not_again).performClick();
		review.findViewById(R.id.btn_send_fb).performClick();
		ShadowLooper.idleMainLooper();
		Intent mail = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getDataString().startsWith("mailto:"));
		assertTrue(first.isFinishing());

		// A second firing of the same review alarm must add no dialog and finish at once.
		NotificationPopupActivity second = fireReviewAlarm();
		assertNull(second.getFragmentManager().findFragmentByTag("dialog"));
		assertTrue(second.isFinishing());
	}

	@Test
	public void setDefaultReminderIsSetOnceTheFirstRunIsDone() {
		Application app = RuntimeEnvironment.getApplication();
		// A second home activity with a HOME intent filter is registered, so the package manager
		// knows of a competing home screen before the launcher starts.
		ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setPriority(100);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, home);
		ThemerPrefs.markSplashDone();
		Robolectric.buildActivity(Launcher.class).setup();
		// Drains every activity the launcher started at startup. The body is empty because
		// getNextStartedActivity both reads and removes an entry.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the coach marks
		}
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The reminder is the scheduled alarm whose saved intent has the type default_launcher.
		// get() fails the test if no such alarm was set.
		ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(alarms).getScheduledAlarms().stream()
				.filter(a -> "default_launcher".equals(shadowOf(a.operation).getSavedIntent().getType())).findFirst().get();
		NotificationPopupActivity popup = fire(reminder);
		assertTrue(popup.getFragmentManager().findFragmentByTag("dialog") instanceof SetDefaultDialog);
	}

	@Test
	public void marketButtonOpensTheStorePage() {
		NotificationPopupActivity popup = fireReviewAlarm();
		reviewDialog(popup).findViewById(R.id.btn_go_market).performClick();
		ShadowLooper.idleMainLooper();
		Intent market = shadowOf(popup).getNextStartedActivity();
		// The market URI is built from the popup's own package name.
		assertEquals("market://details?id=" + popup.getPackageName(), market.getDataString());
		// the user went to rate the app: the show-off prompt may follow theme applies
		assertTrue(ThemerPrefs.isReview());
		assertTrue(popup.isFinishing());
	}
}
