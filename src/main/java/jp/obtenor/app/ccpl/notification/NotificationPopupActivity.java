/*
 * Shows the full-screen reminder or push popup that NotificationService starts, chosen by the
 * notification type extra. onCreate reads the type and gives up when it is missing or
 * notifications are disabled in ThemerPrefs. Otherwise it shows one dialog fragment, starts a
 * store request whose callback shows the utilization dialog, or finishes at once. The activity
 * stays open while a dialog or the store request is pending. Listeners in this package call back
 * into finishActivity and openHomeSettings to end it or to leave for home settings.
 */
package jp.obtenor.app.ccpl.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.obtenor.app.widgets.FakeHome;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.store.LauncherUtils;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;

public class NotificationPopupActivity extends FragmentActivity {

	/**
	 * NEW_TASK is needed because the caller is a service, not an activity; CLEAR_TASK clears any
	 * existing task of this activity before the new one starts.
	 */
	public static final Intent createIntent(Context context,
			int notificationType, boolean isRepeat) {
		Intent intent = new Intent(context, NotificationPopupActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(NotificationHelper.KEY_NOTIFICATION_TYPE, notificationType);
		intent.putExtra(NotificationHelper.KEY_REPEAT, isRepeat);
		return intent;
	}

	/**
	 * Same as createIntent except the repeat extra is always false.
	 */
	public static final Intent createRepeatIntent(Context context,
			int notificationType) {
		Intent intent = new Intent(context, NotificationPopupActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(NotificationHelper.KEY_NOTIFICATION_TYPE, notificationType);
		intent.putExtra(NotificationHelper.KEY_REPEAT, false);
		return intent;
	}

	/**
	 * Builds the popup intent for a push message; any of the three strings may be null or empty,
	 * which showPushDialog and PushNotificationDialog handle.
	 */
	public static final Intent createPushIntent(Context context, String text, String imageUrl, String urlScheme) {
		Intent intent = new Intent(context, NotificationPopupActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(NotificationHelper.KEY_NOTIFICATION_TYPE, NotificationHelper.TYPE_PUSH);
		intent.putExtra(NotificationHelper.KEY_PUSH_TEXT, text);
		intent.putExtra(NotificationHelper.KEY_PUSH_IMAGE_URL, imageUrl);
		intent.putExtra(NotificationHelper.KEY_URL_SCHEME, urlScheme);
		return intent;
	}

	/**
	 * -1 marks a missing type and makes onCreate finish at once.
	 */
	private int notificationType = -1;
	private boolean repeatFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			notificationType = intent.getIntExtra(NotificationHelper.KEY_NOTIFICATION_TYPE, -1);
			repeatFlag = intent.getBooleanExtra(NotificationHelper.KEY_REPEAT, false);
		}
		if (notificationType == -1) {
			finish();
			return;
		}
		// Every type, push included, stops here when notifications are disabled.
		if (!ThemerPrefs.isNotificationAllowed()) {
			finish();
			return;
		}
		// Lets the popup appear over the lock screen and switch the screen on, since it is started
		// from an alarm or a push.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		// A type outside these five cases neither shows a dialog nor finishes the activity.
		switch (notificationType) {
		case NotificationHelper.TYPE_DEFAULT_LAUNCHER:
			// The set-default dialog appears only when the popup is allowed, this app is not the
			// default launcher and isFirstDefaultSetUp holds; every other combination finishes.
			if (ThemerPrefs.isSetDefaultPopupAllowed() && !LauncherUtils.isDefaultLauncherCcpl(LauncherApplication.getInstance())) {
				if (ThemerPrefs.isFirstDefaultSetUp()) {
					showRepeatDialog();
				} else {
					finishActivity();
				}
			} else {
				finishActivity();
			}
			break;
		case NotificationHelper.TYPE_APPLY_UTILIZATION:
			// Both utilization types need nothing downloaded yet; this one also needs the app to
			// be the default launcher, while the one-week type needs it not to be.
			if (LauncherUtils.isDefaultLauncherCcpl(LauncherApplication.getInstance()) && !ThemerPrefs.hasDownloadedSomething()) {
				// The dialog comes later from UtilizationApiCallback, so the activity stays open
				// here while the status-bar notification is posted at once.
				fetchUtilizationMaterials();
				NotificationHelper.showNotificationWithoutImage(LauncherApplication.getInstance(),
						getString(R.string.notification_bar_utilization_text), NotificationHelper.NOTIFICATION_ID_UTILIZATION_SET_AS_DEFAULT);
			} else {
				finishActivity();
			}
			break;
		case NotificationHelper.TYPE_UTILIZATION_NOT_SET_AS_DEFAULT_IN_ONE_WEEK:
			if (!LauncherUtils.isDefaultLauncherCcpl(LauncherApplication.getInstance()) && !ThemerPrefs.hasDownloadedSomething()) {
				fetchUtilizationMaterials();
				NotificationHelper.showNotificationWithoutImage(LauncherApplication.getInstance(),
						getString(R.string.notification_bar_utilization_text), NotificationHelper.NOTIFICATION_ID_UTILIZATION_SET_AS_DEFAULT);
			} else {
				finishActivity();
			}
			break;
		case NotificationHelper.TYPE_REVIEW_POPUP:
			if (ThemerPrefs.isReviewPopupAllowed()) {
				showExitDialog();
			} else {
				finishActivity();
			}
			break;
		case NotificationHelper.TYPE_PUSH:
			showPushDialog(intent.getStringExtra(NotificationHelper.KEY_PUSH_TEXT), intent.getStringExtra(NotificationHelper.KEY_PUSH_IMAGE_URL), intent.getStringExtra(NotificationHelper.KEY_URL_SCHEME));
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 2014, the popup closes once this app has become the default launcher;
		// otherwise it stays open.
		if (requestCode == 2014) {
			if (LauncherUtils.isDefaultLauncherCcpl(LauncherApplication.getInstance()))
				finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showPushDialog(String text, String imageUrl, String urlScheme) {
		// With neither text nor image there is nothing to show, so the popup ends; a URL scheme
		// alone is not enough.
		if (TextUtils.isEmpty(text) && TextUtils.isEmpty(imageUrl)) {
			finishActivity();
		} else {
			PushNotificationDialog fragment = PushNotificationDialog.newInstance(text, imageUrl, urlScheme);
			// The listener is set before show, since the dialog's click handlers and onDismiss
			// read it.
			fragment.setListener(new PushDialogListener(this, fragment));
			fragment.show(getFragmentManager(), "dialog");
		}
	}

	private void showExitDialog() {
		ReviewOrderDialog fragment = new ReviewOrderDialog();
		fragment.setCallback(new ExitDialogListener(this, fragment));
		fragment.show(getFragmentManager(), "dialog");
	}

	/**
	 * Package-visible so listeners in this package can close the popup.
	 */
	final void finishActivity() {
		finish();
	}

	private void showRepeatDialog() {
		SetDefaultDialog fragment = new SetDefaultDialog();
		fragment.setCallback(new RepeatDialogListener(this, fragment));
		fragment.show(getFragmentManager(), "dialog");
	}

	private void fetchUtilizationMaterials() {
		StoreApi.getInstance().requestLatestIcons(this, new UtilizationApiCallback(this));
	}

	final void sendInquiryEmail() {
		Intent intent = new Intent();
		PackageManager pm = getPackageManager();
		// Stays empty if the package lookup fails, so the body still builds.
		String appVersion = "";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			appVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String body = " \n" + getString(R.string.inquiry_text) + "\n\n\n"
				+ getString(R.string.inquiry_device) + ":" + Build.MODEL + "\n"
				+ getString(R.string.inquiry_os_ver) + ":" + Build.VERSION.RELEASE + "\n"
				+ getString(R.string.inquiry_app_ver) + getString(R.string.app_name_ccpl) + ":" + appVersion + "\n"
				+ getString(R.string.inquiry_user_id) + ":" + String.valueOf(ThemerPrefs.getTerminalId());
		intent.setAction(Intent.ACTION_SENDTO);
		String encodedBody = "";
		try {
			// URLEncoder produces form encoding, turning spaces into +, which are rewritten to %20
			// so the mailto body shows spaces; on an encoding failure the body in the URI stays
			// empty.
			encodedBody = URLEncoder.encode(body, "UTF-8").replaceAll("\\+", "\\%20");
		} catch (UnsupportedEncodingException e) {
		}
		intent.setData(Uri.parse("mailto:contact@mail.example?" + "body=" + encodedBody));
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.inquiry_title));
		intent.putExtra(Intent.EXTRA_TEXT, body);
		try {
			// When no app can handle the mail intent, the popup just finishes.
			startActivity(intent);
		} catch (Exception e) {
			finish();
		}
	}

	final void openHomeSettings() {
		try {
			// Opens the system home-app settings; if starting it throws, the fallback below runs.
			startActivity(new Intent(android.provider.Settings.ACTION_HOME_SETTINGS));
		} catch (Exception e) {
			PackageManager pm = getPackageManager();
			// Fallback: clear preferred-activity defaults for the named package, enable FakeHome
			// so a second home component exists while the HOME intent starts, then disable it
			// again; FakeHome must be enabled before the intent is started.
			pm.clearPackagePreferredActivities("jp.obtenor.app.ccpl");
			ComponentName compName = new ComponentName(this, FakeHome.class);
			pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			startActivity(homeIntent);
			pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
	}
}
