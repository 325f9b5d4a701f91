/*
 * Static helpers that send Google Analytics screen views and events through the Tracker held by
 * LauncherApplication, and keep boolean flags in a shared preferences file. Each send method
 * returns silently when the activity, its application or the tracker is null, and logs each hit it
 * sends through DebugLog. The flag helpers build a key from category and action. setFlag only ever
 * writes true, so these methods cannot clear a flag once it is set.
 */
package jp.obtenor.app.ccpl.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.ccpl.log.DebugLog;

public class AnalyticsTracker {
	public static void trackScreen(Activity activity, String screenName) {
		if ((activity == null) || (activity.getApplication() == null)) {
			return;
		}
		// Throws ClassCastException if the activity's application is not a LauncherApplication.
		Tracker tracker = ((LauncherApplication) (activity.getApplication()))
				.getTracker();
		if (tracker != null) {
			// The screen name stays set on the tracker, so hits sent later through the same
			// tracker also carry it.
			tracker.setScreenName(screenName);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
			DebugLog.log("Google Analytics Tracker", "Send Screen:"
					+ screenName);
		}
	}

	public static void trackEvent(Activity activity, String category,
			String action, String label) {
		if ((activity == null) || (activity.getApplication() == null)) {
			return;
		}
		Tracker tracker = ((LauncherApplication) (activity.getApplication()))
				.getTracker();
		if (tracker != null) {
			tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
					.setLabel(label).build());
			DebugLog.log("Google Analytics Tracker", "Send Event [category:"+category+"] " + action + "(" + label + ")");
		}
	}

	public static void trackEvent(Activity activity, String category,
			String action) {
		if ((activity == null) || (activity.getApplication() == null)) {
			return;
		}
		Tracker tracker = ((LauncherApplication) (activity.getApplication()))
				.getTracker();
		if (tracker != null) {
			tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
			DebugLog.log("Google Analytics Tracker", "Send Event [category:"+category+"] " + action );
		}
	}
	
	public static void trackCategoryEvent(Activity activity, String category) {
		if ((activity == null) || (activity.getApplication() == null)) {
			return;
		}
		Tracker tracker = ((LauncherApplication) (activity.getApplication()))
				.getTracker();
		if (tracker != null) {
			// Sends an event with a category only; no action or label is set.
			tracker.send(new HitBuilders.EventBuilder().setCategory(category).build());
			DebugLog.log("Google Analytics Tracker", "Send Event [category:"+category+"]" );
		}
	}

	public static SharedPreferences getPrefs(Context context) {
		// MODE_MULTI_PROCESS makes the preferences re-read writes from other processes when they
		// are fetched again.
		return context.getSharedPreferences(TRACKING_PREFS,
				Context.MODE_MULTI_PROCESS);
	}

	public static boolean getFlag(Context context, String category,
			String action) {
		// Example: category "theme" and action "apply" read the key "theme_apply", which is false
		// when the key is absent.
		return getPrefs(context).getBoolean(category + "_" + action, false);
	}

	public static void setFlag(Context context, String category, String action) {
		// commit writes synchronously on the calling thread before returning.
		getPrefs(context).edit().putBoolean(category + "_" + action, true)
				.commit();
	}
	
	public static final String TRACKING_PREFS = "jp.obtenor.app.ccpl.tracking.prefs";
}
