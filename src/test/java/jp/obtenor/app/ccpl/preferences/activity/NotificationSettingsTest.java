/*
 * Flips each switch on the notification settings screen and checks that its stored flag inverts.
 * The push switch also posts the terminal to a local store server in edit mode, with push "1" when
 * it turns on and "0" when it turns off. The toggle bar switch starts NotificationTogglesService,
 * and a second click stops it. The server lives for one test, with the API URL system property set
 * only for that span.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.themestore.StoreTests;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.widget.toggles.NotificationTogglesService;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** E6: notification settings are stored; push is reported to the store server; the toggle bar service starts and stops. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {
	private StoreServer server;

	@Before
	public void startServer() throws Exception {
		server = StoreServer.start(StoreServer.defaultDataDir());
		System.setProperty(StoreApi.API_URL_PROPERTY, server.getUrl());
	}

	@After
	public void stopServer() {
		System.clearProperty(StoreApi.API_URL_PROPERTY);
		server.stop();
	}

	@Test
	public void settingsAreStoredAndApplied() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.notification).performClick();
		NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();

		// Read before the click, so the test holds whichever default the preferences start with.
		boolean push = ThemerPrefs.isNotificationAllowed();
		screen.findViewById(R.id.switch_push).performClick();
		assertEquals(!push, ThemerPrefs.isNotificationAllowed());
		// The post runs in the background, so the terminal is polled until the server has it.
		StoreTests.waitFor(() -> server.getTerminal(ThemerPrefs.getOrCreateUuid()) != null);
		Map<String, String> terminal = server.getTerminal(ThemerPrefs.getOrCreateUuid());
		assertEquals("edit", terminal.get("mode"));
		// push holds the old value. For example, old true means the switch is now off and "0" is
		// sent, while old false means it is on and "1" is sent.
		assertEquals(push ? "0" : "1", terminal.get("push"));

		boolean newTheme = ThemerPrefs.isNewThemeNotificationOn();
		screen.findViewById(R.id.switch_new_theme).performClick();
		assertEquals(!newTheme, ThemerPrefs.isNewThemeNotificationOn());

		// the toggle bar is off by default from Lollipop on
		assertFalse(ThemerPrefs.isNotificationBarEnabled());
		screen.findViewById(R.id.switch_toggles).performClick();
		assertTrue(ThemerPrefs.isNotificationBarEnabled());
		// Service starts and stops are read off the application's shadow, each call taking the
		// next recorded one.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotificationTogglesService.class.getName(), started.getComponent().getClassName());
		screen.findViewById(R.id.switch_toggles).performClick();
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(NotificationTogglesService.class.getName(), stopped.getComponent().getClassName());
	}
}
