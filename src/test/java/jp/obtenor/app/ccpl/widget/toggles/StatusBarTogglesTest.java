/*
 * Follows one notification from start to end. With the preference on, Application.onCreate starts
 * NotificationTogglesService, which posts notification 801. Broadcasts to ToggleActionReceiver
 * then switch Wi-Fi and open the launcher, and the system's Wi-Fi state broadcast makes the
 * service redraw. Only that state broadcast, not the toggle itself, changes the icon, so the steps
 * must run in this order. Destroying the service must remove the notification.
 */
package jp.obtenor.app.ccpl.widget.toggles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/**
 * E9: the ongoing toggle notification, posted by a new process while switched on, switches Wi-Fi,
 * redraws on the change, and opens the launcher's theme viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusBarTogglesTest {

	/**
	 * Inflates the notification's RemoteViews into a throwaway parent and returns the resource id
	 * the Wi-Fi icon's drawable was created from, which tells the white and pink icons apart.
	 */
	private static int wifiIcon(Context context, Notification n) {
		ImageView icon = n.contentView.apply(context, new FrameLayout(context)).findViewById(R.id.wifi_icon);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void wifiButtonTogglesAndNotificationRedraws() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Starts from Wi-Fi off so that the toggle shows up as a change to on.
		wifi.setWifiEnabled(false);

		// Switched on, the toggles are posted again when the app's process starts.
		ThemerPrefs.setNotificationBarEnabled(true);
		// Calls onCreate again on the running application so that its start-up check sees the
		// preference just set and starts the service.
		app.onCreate();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(NotificationTogglesService.class.getName(), start.getComponent().getClassName());
		// Started as the system would: no flags, start id 1.
		ServiceController<NotificationTogglesService> service = Robolectric.buildService(NotificationTogglesService.class, start)
				.create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification bar = shadowOf(manager).getNotification(801);
		assertNotNull(bar);
		// With Wi-Fi off, the icon is the white one.
		assertEquals(R.drawable.notificationbar_wifi_white, wifiIcon(app, bar));

		// The Wi-Fi button's broadcast reaches the manifest receiver.
		app.sendBroadcast(new Intent(app, ToggleActionReceiver.class).setAction("jp.obtenor.app.ccpl.NOTIFICATION_TOGGLE_INTENT_ACTION_WIFI"));
		ShadowLooper.idleMainLooper();
		assertTrue(wifi.isWifiEnabled());

		// The system announces the new state; the service redraws its notification.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		ShadowLooper.idleMainLooper();
		// With Wi-Fi now on, the redrawn notification under the same id shows the pink icon.
		assertEquals(R.drawable.notificationbar_wifi_pink, wifiIcon(app, shadowOf(manager).getNotification(801)));

		app.sendBroadcast(new Intent(app, ToggleActionReceiver.class).setAction("jp.obtenor.app.ccpl.NOTIFICATION_TOGGLE_INTENT_ACTION_THEMER"));
		ShadowLooper.idleMainLooper();
		Intent launcher = shadowOf(app).getNextStartedActivity();
		assertEquals(Launcher.class.getName(), launcher.getComponent().getClassName());
		// The themer action starts the launcher with the extra that sends it to the theme viewer.
		assertTrue(launcher.getBooleanExtra("EXTRA_LAUNCH_TO_THEMEVIEWER", false));

		service.destroy();
		// Destroying the service cancels notification 801.
		assertEquals(null, shadowOf(manager).getNotification(801));
	}
}
