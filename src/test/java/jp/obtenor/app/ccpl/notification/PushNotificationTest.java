/*
 * Checks push messaging against a local store server. Opening the store registers the device and
 * posts its id and app version. A delivered message becomes a notification, a popup activity and a
 * badge broadcast, and nothing is shown when notifications are off. One server serves the whole
 * class: it is started in @BeforeClass and stopped in @AfterClass, with the API URL system
 * property pointing the app at it meanwhile. push sends a message through the
 * receiver-then-service path and returns the activity the service started.
 */
package jp.obtenor.app.ccpl.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.themestore.StoreTests;
import jp.obtenor.app.ccpl.themestore.StoreTopActivity;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.widgets.ThemerPrefs;

/** C3: the store registers the device for push and posts it to the server; a push shows a notification and the popup. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
	private static StoreServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StoreServer.start(StoreServer.defaultDataDir());
		System.setProperty(StoreApi.API_URL_PROPERTY, server.getUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty(StoreApi.API_URL_PROPERTY);
	}

	/** Hands a GCM message to the app's receiver, then runs the service it starts. */
	private static Intent push(String locArgs) {
		Application app = RuntimeEnvironment.getApplication();
		Bundle data = new Bundle();
		// Only loc-args is set. The tests pass a JSON array string, and their assertions show the
		// first element becoming the notification text and the second the URI the notification
		// opens.
		data.putString("loc-args", locArgs);
		// GCM holds the permission that the app's receiver asks of the sender.
		shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
		// deliver hands the bundle to the app's receiver, and idling the main looper lets that
		// receiver run and start NotificationService.
		GoogleCloudMessaging.deliver(app, data);
		ShadowLooper.idleMainLooper();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
		// The service is built and its intent handled on this thread, so its work is done when
		// this returns. The result is null when the service started no activity, as when
		// notifications are off.
		Robolectric.buildIntentService(NotificationService.class, service).create().handleIntent();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void openingTheStoreRegistersThisDeviceWithTheServer() throws Exception {
		StoreTests.installBillingHost();
		ThemerPrefs.markSplashDone();
		Robolectric.buildActivity(StoreTopActivity.class).setup();
		// Registration and the post to the server run in the background, so the last-posted id is
		// polled until non-empty and then compared with the id the app holds.
		StoreTests.waitFor(() -> !TextUtils.isEmpty(ThemerPrefs.getLastPostedRegistrationId()));
		String id = ThemerPrefs.getGcmRegistrationId();
		assertEquals(id, ThemerPrefs.getLastPostedRegistrationId());
		// The server keys its terminal record by the UUID that ThemerPrefs keeps for this install.
		Map<String, String> terminal = server.getTerminal(ThemerPrefs.getOrCreateUuid());
		assertEquals(id, terminal.get("registration_id"));
		// the installed version (the manifest's versionCode)
		assertEquals("1", terminal.get("app_version"));
	}

	@Test
	public void pushShowsTheNotificationThePopupAndTheBadge() {
		Intent popup = push("[\"New themes!\",\"ccpl://store/theme/3\",\"\",\"on\"]");
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up under the push notification id that NotificationHelper
		// defines.
		Notification shown = shadowOf(nm).getNotification(NotificationHelper.NOTIFICATION_ID_PUSH);
		assertEquals("New themes!", shadowOf(shown).getContentText());
		// The content intent's saved intent shows where a tap leads: the store top screen, with
		// the second loc-args element as its data.
		Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(StoreTopActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("ccpl://store/theme/3", opens.getDataString());
		assertEquals(NotificationPopupActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals("New themes!", popup.getStringExtra(NotificationHelper.KEY_PUSH_TEXT));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast is checked: the badge update sent for this single push, carrying
		// a count of 1.
		Intent badge = sent.get(sent.size() - 1);
		assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
		assertEquals(1, badge.getIntExtra("badge_count", 0));

		// Building the popup activity from the returned intent must attach its dialog fragment
		// under the tag "dialog".
		NotificationPopupActivity activity = Robolectric.buildActivity(NotificationPopupActivity.class, popup).setup().get();
		assertNotNull(activity.getFragmentManager().findFragmentByTag("dialog"));
	}

	@Test
	public void pushIsDroppedWhenNotificationsAreOff() {
		// commit writes the flag synchronously, unlike apply, so the flag is stored before push
		// runs.
		ThemerPrefs.getPrefs().edit().putBoolean("key_allow_notification", false).commit();
		// With the flag off the service starts no activity, so push returns null and the
		// notification manager holds nothing.
		assertNull(push("[\"New themes!\"]"));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());
	}
}
