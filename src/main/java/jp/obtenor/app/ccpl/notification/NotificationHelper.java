/*
 * Schedules the app's reminder alarms and posts its status-bar notifications. scheduleAlarm and
 * scheduleUtilizationAlarms wrap a NotificationService intent in a PendingIntent set on
 * AlarmManager, so at the chosen wall-clock time NotificationService receives the type and repeat
 * extras and opens NotificationPopupActivity. The show methods build notifications whose tap opens
 * StoreTopActivity, optionally carrying a URL scheme as intent data. updateBadgeCount resolves
 * this package's launcher activity through getLauncherClassName and broadcasts a badge-count
 * update for it. All members are static and the class keeps no state of its own.
 */
package jp.obtenor.app.ccpl.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.List;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.StoreTopActivity;

public class NotificationHelper {

	/**
	 * Extra keys shared with NotificationService, NotificationPopupActivity and
	 * PushNotificationDialog; sender and reader must use the same strings.
	 */
	public static final String KEY_NOTIFICATION_TYPE = "key_notification_type";
	public static final String KEY_REPEAT = "key_repeat_flg";
	/**
	 * Notification types; NotificationPopupActivity treats -1 as missing, and NotificationService
	 * routes every value other than 1 to 4 to its push branch.
	 */
	public static final int TYPE_PUSH = 0;
	public static final int TYPE_DEFAULT_LAUNCHER = 1;
	public static final int TYPE_APPLY_UTILIZATION = 2;
	public static final int TYPE_UTILIZATION_NOT_SET_AS_DEFAULT_IN_ONE_WEEK = 3;
	public static final int TYPE_REVIEW_POPUP = 4;
	/**
	 * Ids passed to NotificationManager.notify; the dialog listeners cancel by these same ids, so
	 * each must stay distinct.
	 */
	public static final int NOTIFICATION_ID_NOT_SET_DEFAULT_IN_ONE_WEEK = 2222;
	public static final int NOTIFICATION_ID_UTILIZATION_SET_AS_DEFAULT = 3333;
	public static final int NOTIFICATION_ID_PUSH = 1111;
	public static final String KEY_PUSH_TEXT = "key_push_text";
	public static final String KEY_PUSH_IMAGE_URL = "key_push_image_url";
	public static final String KEY_URL_SCHEME = "key_push_url_scheme";

	public static void scheduleAlarm(Context context, Calendar cal, int type, String tag) {
		scheduleAlarmWithRepeat(context, cal, type, false, tag);
	}

	/**
	 * Every call uses request code -1, so alarms differ only by the tag set as the intent's MIME
	 * type: a second call with the same tag replaces the earlier alarm and its extras, while
	 * distinct tags coexist.
	 */
	public static void scheduleAlarmWithRepeat(Context context, Calendar cal, int type, boolean isRepeat, String tag) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = NotificationService.createIntent(context, type, isRepeat);
		intent.setType(tag);
		PendingIntent pIntent = PendingIntent.getService(context, -1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC_WAKEUP fires at the calendar's absolute time and wakes the device if it is asleep.
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pIntent);
		DebugLog.log("CCPL Notification", "alarm set!!");
		// this log is for debug
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1 for the log line.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);
		StringBuffer sb = new StringBuffer();
		sb.append("setting time is...").append(
				year + "/" + month + "/" + day + " " + hour + ":" + min + ":"
						+ sec);
		DebugLog.log("CCCPL", new String(sb));
	}

	/**
	 * The tap opens StoreTopActivity; a non-empty urlScheme is parsed into the intent data, while
	 * an empty or null one leaves the data unset.
	 */
	public static void showNotification(Context context, String pushText, String urlScheme, int notificationId) {
		Intent intent = new Intent(context, StoreTopActivity.class);
		if (!TextUtils.isEmpty(urlScheme)) {
			intent.setData(Uri.parse(urlScheme));
		}
		// FLAG_CANCEL_CURRENT cancels any existing equal PendingIntent before creating this one,
		// so an older notification holding it stops launching.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context);
		notifBuilder.setWhen(System.currentTimeMillis());
		notifBuilder.setContentIntent(pi);
		notifBuilder.setTicker(pushText);
		notifBuilder.setContentTitle(context.getString(R.string.application_name));
		notifBuilder.setContentText(pushText);
		notifBuilder.setSmallIcon(R.drawable.notif_ccpllogo);
		notifBuilder.setAutoCancel(true);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notif = notifBuilder.build();
		notif.icon = R.drawable.notif_ccpllogo;
		// Posting under an id already shown replaces that notification.
		nm.notify(notificationId, notif);
	}

	/**
	 * Same notification as showNotification, but the tap always opens StoreTopActivity with no URL
	 * data.
	 */
	public static void showNotificationWithoutImage(Context context, String text, int notificationId) {
		PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, StoreTopActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context);
		notifBuilder.setWhen(System.currentTimeMillis());
		notifBuilder.setContentIntent(pi);
		notifBuilder.setTicker(text);
		notifBuilder.setContentTitle(context.getString(R.string.application_name));
		notifBuilder.setContentText(text);
		notifBuilder.setSmallIcon(R.drawable.notif_ccpllogo);
		notifBuilder.setAutoCancel(true);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notif = notifBuilder.build();
		notif.icon = R.drawable.notif_ccpllogo;
		nm.notify(notificationId, notif);
	}

	public static void updateBadgeCount(Context context, int count) {
		String launcherClassName = getLauncherClassName(context);
		DebugLog.log("CCPL- NotificationUtil", "launcherClassName:" + launcherClassName);
		// When no launcher activity of this package resolves, no broadcast is sent.
		if (launcherClassName != null) {
			Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			intent.putExtra("badge_count", count);
			intent.putExtra("badge_count_package_name", context.getPackageName());
			intent.putExtra("badge_count_class_name", launcherClassName);
			context.sendBroadcast(intent);
		}
	}

	public static String getLauncherClassName(Context context) {

		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
		// Returns the first launcher activity whose package equals this app's, ignoring case; null
		// when none matches or the list is empty.
		for (ResolveInfo resolveInfo : resolveInfoList) {
			String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
			if (pkgName.equalsIgnoreCase(context.getPackageName())) {
				String className = resolveInfo.activityInfo.name;
				return className;
			}
		}
		return null;
	}

	/**
	 * Schedules the utilization reminder alarms (after 4 and 8 weeks, and after 1 week).
	 */
	public static void scheduleUtilizationAlarms(Context context) {
		// Each alarm is set to 12:00 on the target day with the current seconds and milliseconds
		// kept: called at 09:15:30 on day D, this one fires at 12:00:30 on day D+28.
		Calendar calendar4Weeks = Calendar.getInstance();
		calendar4Weeks.set(Calendar.HOUR_OF_DAY, 12);
		calendar4Weeks.set(Calendar.MINUTE, 0);
		calendar4Weeks.add(Calendar.DAY_OF_MONTH, 28);
		// The 4-week and 8-week alarms share TYPE_APPLY_UTILIZATION, so only their tags keep one
		// from replacing the other.
		NotificationHelper.scheduleAlarm(context, calendar4Weeks, NotificationHelper.TYPE_APPLY_UTILIZATION, "utilization_4week");

		Calendar calendar8Weeks = Calendar.getInstance();
		calendar8Weeks.set(Calendar.HOUR_OF_DAY, 12);
		calendar8Weeks.set(Calendar.MINUTE, 0);
		calendar8Weeks.add(Calendar.DAY_OF_MONTH, 56);
		NotificationHelper.scheduleAlarm(context, calendar8Weeks, NotificationHelper.TYPE_APPLY_UTILIZATION, "utilization_8week");

		Calendar calendar1Week = Calendar.getInstance();
		calendar1Week.set(Calendar.HOUR_OF_DAY, 12);
		calendar1Week.set(Calendar.MINUTE, 0);
		calendar1Week.add(Calendar.DAY_OF_MONTH, 7);
		NotificationHelper.scheduleAlarm(context, calendar1Week, NotificationHelper.TYPE_UTILIZATION_NOT_SET_AS_DEFAULT_IN_ONE_WEEK, "utilization_not_set_as_default_1week");
	}
}
