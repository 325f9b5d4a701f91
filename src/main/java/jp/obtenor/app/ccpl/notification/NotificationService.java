/*
 * Handles both alarm intents from NotificationHelper and GCM push intents on the IntentService
 * worker thread. Intents whose type extra is one of the four reminder types are forwarded to
 * NotificationPopupActivity. Anything else is treated as a GCM message, whose loc-args JSON array
 * supplies the text, URL scheme, image URL and badge flag. A usable message posts a status-bar
 * notification, may update the launcher badge and opens the push popup.
 */
package jp.obtenor.app.ccpl.notification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.gcm.GcmBroadcastReceiver;
import jp.obtenor.app.ccpl.log.DebugLog;

import org.json.JSONArray;

public class NotificationService extends IntentService {

	/**
	 * Used by NotificationHelper to build the alarm intent; onHandleIntent copies the same two
	 * extras into the popup intent.
	 */
	public static final Intent createIntent(Context context,
			int notificationType, boolean isRepeat) {
		Intent intent = new Intent(context, NotificationService.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(NotificationHelper.KEY_NOTIFICATION_TYPE, notificationType);
		intent.putExtra(NotificationHelper.KEY_REPEAT, isRepeat);
		return intent;
	}

	public NotificationService(String name) {
		super(name);
	}

	/**
	 * The no-argument constructor is the one the system uses to create the service.
	 */
	public NotificationService() {
		super("NotificationService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A GCM intent carries no type extra, so it reads -1 and takes the push branch.
		int type = intent.getIntExtra(NotificationHelper.KEY_NOTIFICATION_TYPE, -1);
		boolean isRepeat = intent.getBooleanExtra(NotificationHelper.KEY_REPEAT , false);
		DebugLog.log("CCPL- NotificationService", "-------[NotificationService]onHandleIntent type:" + type);
		if (type == NotificationHelper.TYPE_REVIEW_POPUP
				|| type == NotificationHelper.TYPE_DEFAULT_LAUNCHER
				|| type == NotificationHelper.TYPE_APPLY_UTILIZATION
				|| type == NotificationHelper.TYPE_UTILIZATION_NOT_SET_AS_DEFAULT_IN_ONE_WEEK) {
			// isRepeat is passed through unchanged to the popup.
			startActivity(NotificationPopupActivity.createIntent(this, type, isRepeat));
		} else {
			// gcm push notification
			Bundle extras = intent.getExtras();
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			// The getMessageType() intent parameter must be the intent you
			// received
			// in your BroadcastReceiver.
			String messageType = gcm.getMessageType(intent);

			if (!extras.isEmpty()) { // has effect of unparcelling
										// Bundle
				if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
						.equals(messageType)) {
					DebugLog.log("CCPL- NotificationService",
									"messageType:" + messageType
											+ ", body:" + extras.toString());
				} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
						.equals(messageType)) {
					DebugLog.log("CCPL- NotificationService",
									"messageType:" + messageType
											+ ", body:" + extras.toString());
				} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
						.equals(messageType)) {
					DebugLog.log("CCPL- NotificationService",
									"messageType:" + messageType
											+ ", body:" + extras.toString());
					String pushText = "";
					String urlScheme = "";
					String imageUrl = "";
					String badge = "";
					// loc-args is a JSON array of up to four strings in the order text, URL
					// scheme, image URL, badge; a one-element array sets only the text. If it is
					// missing or not valid JSON, the exception is logged, all four stay empty and
					// nothing is shown.
					String args = extras.getString("loc-args");
					try {
						DebugLog.log("CCPL- NotificationService", "pushText[]:" + args.toString());
						JSONArray jarray = new JSONArray(args);
						pushText = jarray.getString(0);
						if (jarray.length() >= 2)
							urlScheme = jarray.getString(1);
						if (jarray.length() >= 3)
							imageUrl = jarray.getString(2);
						if (jarray.length() >= 4)
							badge = jarray.getString(3);
					} catch (Exception e) {
						DebugLog.logError("CCPL- NotificationService", "", e);
					}

					DebugLog.log("CCPL- NotificationService", "mainText:" + pushText);
					DebugLog.log("CCPL- NotificationService", "urlScheme:" + urlScheme);
					DebugLog.log("CCPL- NotificationService", "imageUrl:" + imageUrl);
					DebugLog.log("CCPL- NotificationService", "badge:" + badge);

					if (ThemerPrefs.isNotificationAllowed()) {
						// A message needs text or an image; text also adds the status-bar
						// notification, and the popup opens in either case.
						if (!TextUtils.isEmpty(pushText) || !TextUtils.isEmpty(imageUrl)) {
							if (!TextUtils.isEmpty(pushText)) {
								NotificationHelper.showNotification(getApplicationContext(), pushText, urlScheme, NotificationHelper.NOTIFICATION_ID_PUSH);
							}
							// The badge is set to 1 only when the fourth element is exactly "on".
							if ("on".equals(badge)) {
								NotificationHelper.updateBadgeCount(getApplicationContext(), 1);
							}
							startActivity(NotificationPopupActivity.createPushIntent(getApplicationContext(), pushText, imageUrl, urlScheme));
						}
					}
				}
			}
			// Release the wake lock provided by the WakefulBroadcastReceiver.
			GcmBroadcastReceiver.completeWakefulIntent(intent);
		}
	}

}
