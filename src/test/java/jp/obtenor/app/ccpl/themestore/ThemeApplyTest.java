package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** B2: a free theme is downloaded from its detail screen and applied to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ThemeApplyTest {

	private StoreServer server;

	@Before
	public void startServer() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = StoreServer.start(StoreServer.defaultDataDir());
		System.setProperty(StoreApi.API_URL_PROPERTY, server.getUrl());
	}

	@After
	public void stopServer() {
		System.clearProperty(StoreApi.API_URL_PROPERTY);
		server.stop();
	}

	static int rows(String selection) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherContract.CONTENT_URI, null,
				selection, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	static ShortcutSetupDialog setupDialog(ThemeStoreActivity store) {
		for (Fragment f : store.getFragmentManager().getFragments()) {
			if (f instanceof ShortcutSetupDialog) {
				return (ShortcutSetupDialog) f;
			}
		}
		return null;
	}

	@Test
	public void freeThemeIsDownloadedAndApplied() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class).putExtra("key_theme_id", 2L);
		final ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
		StoreTests.waitFor(() -> detail.findViewById(R.id.btn_theme_use).hasOnClickListeners());

		detail.findViewById(R.id.btn_theme_use).performClick();
		StoreTests.waitFor(() -> setupDialog(detail) != null);
		assertTrue(new File(StoragePaths.getThemeCacheDir() + "/2/config.json").isFile());
		setupDialog(detail).getDialog().findViewById(R.id.btn).performClick();

		// the theme's five icons and two widgets are on the home screen, its wallpaper is set
		assertEquals(5, rows("itemType=1 AND icon IS NOT NULL"));
		assertEquals(2, rows("itemType=5"));
		assertTrue(new File(StoragePaths.getPrefsDir() + "/wall0.png").isFile());
		assertEquals("2", ThemerPrefs.getCurrentTheme());
		boolean killed = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			killed |= "kill".equals(sent.getAction());
		}
		assertTrue(killed);
	}
}
