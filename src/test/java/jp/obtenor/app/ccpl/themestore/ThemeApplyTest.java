/*
 * Tests theme downloads and applies against a local store server started before each test, with
 * its URL set in the API property. Theme 2 is applied in full, as an icon pack alone, and through
 * the shortcut screen that links the e-mail icon to an installed Mail app. A last test checks that
 * a server answering zips with an error leaves no files behind. The static helpers rows,
 * setupDialog, mailOnHomePage, mailIcon and openIconPackSetup read the launcher's content provider
 * and drive the detail screen. setupDialog is also used by PurchaseTest.
 */
package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import jp.obtenor.app.ccpl.menu.iconmenu.IconLinkActivity;
import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.widgets.BadgeStyle;
import jp.obtenor.app.widgets.ItemInfo;
import jp.obtenor.app.widgets.LauncherApplication;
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

	/**
	 * The selection is a raw where clause passed to the launcher provider, and null counts every
	 * row.
	 */
	static int rows(String selection) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherContract.CONTENT_URI, null,
				selection, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/**
	 * Returns null until the download has finished and the setup dialog has been added to the
	 * framework fragment manager.
	 */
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
		// The checks follow the tap with no wait, so the apply finishes within the click.
		setupDialog(detail).getDialog().findViewById(R.id.btn).performClick();

		// the theme's five icons and two widgets are on the home screen, its wallpaper is set
		assertEquals(5, rows("itemType=1 AND icon IS NOT NULL"));
		assertEquals(5, rows("itemType=1 AND title<>''"));
		assertEquals(1, rows("itemType=1 AND title='Phone'"));
		assertEquals(2, rows("itemType=5"));
		assertTrue(new File(StoragePaths.getPrefsDir() + "/wall0.png").isFile());
		assertEquals("2", ThemerPrefs.getCurrentTheme());
		// Every broadcast sent is scanned, and one with the action "kill" must be among them.
		boolean killed = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			killed |= "kill".equals(sent.getAction());
		}
		assertTrue(killed);
	}

	/**
	 * MAIL is the component used by the three tests that follow.
	 */
	static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Main");

	/** The Mail app is installed and on the home page with its own icon; returns the row's icon. */
	static byte[] mailOnHomePage() {
		// A MAIN plus LAUNCHER filter makes the activity show up as a launchable app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(MAIL);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(MAIL, filter);
		ContentValues values = new ContentValues();
		values.put("title", "Mail");
		values.put("itemType", 0);
		values.put("container", -100);
		// The row's intent URI names MAIL, which is what ties the home icon to the app.
		values.put("intent", new Intent(Intent.ACTION_MAIN).setComponent(MAIL).toUri(0));
		ItemInfo.writeBitmap(values, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherContract.CONTENT_URI, values);
		return mailIcon();
	}

	/**
	 * Reads the icon blob of the first row titled Mail. mailOnHomePage adds exactly one such row.
	 */
	static byte[] mailIcon() {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherContract.CONTENT_URI,
				new String[] { "icon" }, "title='Mail'", null, null);
		c.moveToFirst();
		byte[] icon = c.getBlob(0);
		c.close();
		return icon;
	}

	/** Opens theme 2 and taps the "Use" of its icon pack section: the pack is downloaded and the setup dialog shown. */
	static ThemeDetailActivity openIconPackSetup() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class).putExtra("key_theme_id", 2L);
		final ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
		// contentView is set once the detail has loaded. The child at index 2 of layout_main is
		// taken as the icon pack section, and performClick returns true only if its button has a
		// listener.
		StoreTests.waitFor(() -> detail.contentView != null);
		assertTrue(((ViewGroup) detail.findViewById(R.id.layout_main)).getChildAt(2).findViewById(R.id.btn).performClick());
		StoreTests.waitFor(() -> setupDialog(detail) != null);
		return detail;
	}

	@Test
	public void iconPackOnlyRestylesTheHomeIconsOfLinkedApps() {
		byte[] before = mailOnHomePage();
		// The e-mail action is linked to Mail before setup, so the pack has an app whose icon it
		// can restyle.
		ThemerPrefs.putIntentUri("ccpl_action_email", new Intent(Intent.ACTION_MAIN).setComponent(MAIL));
		ThemeDetailActivity detail = openIconPackSetup();
		setupDialog(detail).getDialog().findViewById(R.id.btn).performClick();

		// Mail's icon changed while the row count is still 1 (no icons added), no wallpaper was
		// written and the current theme is not 2. Only the pack was applied.
		assertFalse(Arrays.equals(before, mailIcon()));
		assertEquals(1, rows(null)); // no icons added
		assertFalse(new File(StoragePaths.getPrefsDir() + "/wall0.png").exists());
		assertNotEquals("2", ThemerPrefs.getCurrentTheme());
	}

	@Test
	public void shortcutSetupMapsAnIconToThePickedApp() {
		byte[] before = mailOnHomePage();
		// what the launcher does when it starts: the badge look and the installed apps are loaded
		BadgeStyle.getInstance(RuntimeEnvironment.getApplication()).loadSettings();
		LauncherApplication.getInstance().getIconManager().reload(true);
		StoreTests.waitFor(() -> !LauncherApplication.getInstance().getIconsObserver().getApps().isEmpty());
		ThemeDetailActivity detail = openIconPackSetup();
		setupDialog(detail).getDialog().findViewById(R.id.setup_shortcut).performClick();
		final MultiShortcutSetupActivity setup = Robolectric.buildActivity(MultiShortcutSetupActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		// buttonsEnabled turns true once the setup screen has loaded its items.
		StoreTests.waitFor(() -> setup.buttonsEnabled);

		// the e-mail icon's slot opens the link screen, where Mail is picked
		int slot = 0;
		// This finds the slot whose icon belongs to ccpl_action_email. The loop assumes such a
		// slot exists and would run past the list's end if it did not.
		while (!setup.items.get(slot).appIcon.componentName.equals("ccpl_action_email")) {
			slot++;
		}
		setup.adapter.getView(slot, null, setup.iconGrid).findViewById(R.id.iv_icon).performClick();
		Intent pick = shadowOf(setup).getNextStartedActivityForResult().intent;
		IconLinkActivity link = Robolectric.buildActivity(IconLinkActivity.class, pick).setup().get();
		GridView apps = (GridView) link.findViewById(R.id.group_grid_view);
		// Every app cell is built, and the one tagged with Mail's AppEntry is clicked.
		for (int i = 0; i < apps.getAdapter().getCount(); i++) {
			View icon = apps.getAdapter().getView(i, null, apps);
			if (icon.getTag() instanceof AppEntry && MAIL.equals(((AppEntry) icon.getTag()).componentName)) {
				icon.performClick();
			}
		}
		link.findViewById(R.id.btn_ok).performClick();
		// The link screen's result is handed to the setup screen as the system would deliver it.
		shadowOf(setup).receiveResult(pick, shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());

		setup.findViewById(R.id.btn_set_on_hs).performClick();
		// settle is used because the apply has no single field to wait for. Afterwards the icon,
		// the e-mail preference and the finish dialog are all checked.
		StoreTests.settle();
		assertFalse(Arrays.equals(before, mailIcon()));
		assertTrue(ThemerPrefs.getPrefString("ccpl_action_email").contains(MAIL.flattenToShortString()));
		boolean finished = false;
		for (Fragment f : setup.getFragmentManager().getFragments()) {
			finished |= f instanceof MultiShortcutFinishDialog;
		}
		assertTrue(finished);
	}

	@Test
	public void themeZipAnsweredWithAnErrorShowsTheConnectionErrorAndKeepsNothing() throws Exception {
		// a store whose theme files can't be read: its zips are answered with status 500
		File data = new File(RuntimeEnvironment.getApplication().getCacheDir(), "store-without-images");
		data.mkdirs();
		Files.copy(new File(StoreServer.defaultDataDir(), "store.json").toPath(), new File(data, "store.json").toPath());
		StoreServer broken = StoreServer.start(data);
		// This replaces the URL set in @Before; the first server keeps running until @After stops
		// it.
		System.setProperty(StoreApi.API_URL_PROPERTY, broken.getUrl());
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class).putExtra("key_theme_id", 2L);
			final ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
			StoreTests.waitFor(() -> detail.findViewById(R.id.btn_theme_use).hasOnClickListeners());
			detail.findViewById(R.id.btn_theme_use).performClick();
			StoreTests.waitFor(() -> detail.getFragmentManager().findFragmentByTag("dialog") instanceof MessageDialog);

			MessageDialog error = (MessageDialog) detail.getFragmentManager().findFragmentByTag("dialog");
			// The message must end with the suffix "(09)" that the test expects for this failure.
			assertTrue(((TextView) error.getDialog().findViewById(R.id.tv_message)).getText().toString().endsWith("(09)"));
			// Neither the unpacked directory nor the zip may remain, and no setup dialog may
			// appear.
			assertFalse(new File(StoragePaths.getThemeCacheDir() + "/2").exists());
			assertFalse(new File(StoragePaths.getThemeCacheDir() + "/2.zip").exists());
			assertNull(setupDialog(detail));
		} finally {
			// The broken server is stopped even when an assertion fails, and the property is
			// cleared afterwards in @After.
			broken.stop();
		}
	}
}
