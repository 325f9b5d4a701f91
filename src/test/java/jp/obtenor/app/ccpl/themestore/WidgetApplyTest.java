/*
 * Drives the store's detail screens against a local StoreServer that is started before and stopped
 * after each test. widgets(provider) counts the home screen's widget rows whose ThemerPrefs value
 * equals the provider name. The first test polls it because placement follows a download. The
 * second test checks that a theme's widget confirmation is not restored when the screen is
 * recreated, and that it can be opened again afterwards.
 */
package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.LinearLayout;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** B5: a free widget of the store, then its whole pack, go from the detail screen onto the home screen. */
@RunWith(RobolectricTestRunner.class)
public class WidgetApplyTest {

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

	/**
	 * Queries only itemType 5 rows and maps each appWidgetId through ThemerPrefs. For example, one
	 * clock and one weather row give 1 for "ccpl_widget_clock".
	 */
	private int widgets(String provider) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherContract.CONTENT_URI,
				new String[] { "appWidgetId" }, "itemType=?", new String[] { "5" }, null);
		int n = 0;
		while (c.moveToNext()) {
			n += ThemerPrefs.getWidgetValue(c.getInt(0)).equals(provider) ? 1 : 0;
		}
		c.close();
		return n;
	}

	@Test
	public void clockWidgetThenWholePackOfThemeTwoArePlaced() {
		// Widget 21 in the clock category; the later checks show it belongs to theme 2.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetDetailActivity.class)
				.putExtra("key_widget_id", 21L).putExtra("key_category", "ccpl_widget_clock");
		final WidgetDetailActivity detail = Robolectric.buildActivity(WidgetDetailActivity.class, intent).setup().get();
		final LinearLayout categories = (LinearLayout) detail.findViewById(R.id.layout_category);
		// The category buttons appear only after the detail has loaded from the server.
		StoreTests.waitFor(() -> categories.getChildCount() > 0);

		categories.getChildAt(0).findViewById(R.id.btn).performClick();
		ShadowLooper.idleMainLooper();
		ConfirmWidgetDialog confirm = (ConfirmWidgetDialog) detail.getFragmentManager().findFragmentByTag("dialog");
		confirm.getDialog().findViewById(R.id.btn_ok).performClick();
		// Polling for exactly one clock waits until the download finished and the row was added.
		StoreTests.waitFor(() -> widgets("ccpl_widget_clock") == 1);

		// The single widget's file is stored under theme 2, and ThemerPrefs records 2 as the
		// clock's theme.
		assertTrue(new File(StoragePaths.getWidgetFilePath(2, "ccpl_widget_clock")).isFile());
		assertEquals(2L, ThemerPrefs.getWidgetThemeId("clock"));

		// then the whole pack, whose config the single widget's download did not bring
		detail.findViewById(R.id.btn_use_widget_pack).performClick();
		ShadowLooper.idleMainLooper();
		ConfirmPackDialog pack = (ConfirmPackDialog) detail.getFragmentManager().findFragmentByTag("dialog");
		pack.getDialog().findViewById(R.id.btn_ok).performClick();
		StoreTests.waitFor(() -> widgets("ccpl_widget_weather") == 1);
		// The pack adds the weather widget but leaves a single clock, so the widget already placed
		// is not duplicated.
		assertEquals(1, widgets("ccpl_widget_clock"));
		assertTrue(new File(StoragePaths.getThemeCacheDir() + "/2/config.json").isFile());
	}

	@Test
	public void widgetPackConfirmationOfAThemeClosesWhenTheScreenTurnsAndOpensAgain() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class).putExtra("key_theme_id", 2L);
		ActivityController<ThemeDetailActivity> screen = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup();
		final ThemeDetailActivity detail = screen.get();
		// The listener is attached only once the theme detail has loaded, so clicking earlier
		// would do nothing.
		StoreTests.waitFor(() -> detail.findViewById(R.id.btn_use_widget).hasOnClickListeners());
		detail.findViewById(R.id.btn_use_widget).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(detail.getFragmentManager().findFragmentByTag("dialog") instanceof WidgetUseConfirmDialog);

		// turned while it shows: the screen is made anew and loads its detail again
		screen.recreate();
		ShadowLooper.idleMainLooper();
		final ThemeDetailActivity turned = screen.get();
		// After recreate the dialog is gone rather than restored.
		assertNull(turned.getFragmentManager().findFragmentByTag("dialog"));
		// The new screen loads its detail again, so it must be waited for before Use works.
		StoreTests.waitFor(() -> turned.findViewById(R.id.btn_use_widget).hasOnClickListeners());
		turned.findViewById(R.id.btn_use_widget).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(turned.getFragmentManager().findFragmentByTag("dialog") instanceof WidgetUseConfirmDialog);
	}
}
