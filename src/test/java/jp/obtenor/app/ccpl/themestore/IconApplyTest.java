/*
 * Checks a store icon going onto the app it is linked to. Mail is inserted as a home row with a
 * blank 4x4 PNG icon. The icon's detail screen is opened against the local StoreServer, and "use
 * icon" downloads the theme and opens the link screen for a result. The test then does what the
 * link screen would do for Mail, applies the icon and checks that Mail's stored icon bytes
 * changed. It ends by feeding the detail screen a result, which makes the finish dialog appear.
 */
package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.backup.BackupManager;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.menu.iconmenu.IconLinkActivity;
import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** B3: a store icon is downloaded with its theme, linked to the app it launches and set on that app's home icon. */
@RunWith(RobolectricTestRunner.class)
public class IconApplyTest {

	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		// External storage is reported as mounted before any downloads take place.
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
	 * Returns the icon blob of the first workspace row with that title; the row must already
	 * exist, since the cursor is read without checking moveToFirst.
	 */
	private static byte[] icon(String title) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherContract.CONTENT_URI,
				new String[] { "icon" }, "title=?", new String[] { title }, null);
		c.moveToFirst();
		byte[] blob = c.getBlob(0);
		c.close();
		return blob;
	}

	@Test
	public void storeIconIsSetOnThePickedApp() {
		ContentValues row = new ContentValues();
		ComponentName app = new ComponentName("com.example.mail", "com.example.mail.Main");
		row.put("title", "Mail");
		row.put("itemType", 0);
		row.put("container", -100);
		row.put("intent", new Intent(Intent.ACTION_MAIN).setComponent(app).toUri(0));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank bitmap gives a known starting icon, so the later byte comparison shows that the
		// icon was replaced.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		row.put("icon", png.toByteArray());
		RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherContract.CONTENT_URI, row);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IconDetailActivity.class).putExtra("key_icon_id", 201L);
		final IconDetailActivity detail = Robolectric.buildActivity(IconDetailActivity.class, intent).setup().get();
		// The button gets its click listener only after the icon's data has loaded, so the test
		// waits for the listener before clicking.
		StoreTests.waitFor(() -> detail.findViewById(R.id.btn_use_icon).hasOnClickListeners());
		detail.findViewById(R.id.btn_use_icon).performClick();
		StoreTests.waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);

		// the theme is downloaded and the link screen is asked which app the phone icon opens
		Intent link = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(IconLinkActivity.class.getName(), link.getComponent().getClassName());
		// The downloaded theme's metadata names the phone action as the app the icon launches.
		ThemeConfigMeta.AppIcon meta = link.getBundleExtra("data").getParcelable(IconLinkActivity.KEY_ICON_META);
		assertEquals("ccpl_action_phone", meta.componentName);
		// the link screen opens in this process, where the launcher has not run, and lists the apps
		IconLinkActivity screen = Robolectric.buildActivity(IconLinkActivity.class, link).setup().get();
		// The link screen is run in this process, where the launcher has not run, to show that it
		// still fills its grid of apps.
		ShadowLooper.idleMainLooper();
		assertTrue(((ViewGroup) screen.findViewById(R.id.group_grid_view)).getChildCount() > 0);

		// what the link screen does for the picked app
		ThemerPrefs.putIntentUri(meta.componentName, new Intent(Intent.ACTION_MAIN).setComponent(app));
		// The link screen stores the picked app's intent under the old name and retargets the
		// metadata to that app's component; these steps are done here by hand.
		meta.componentName = app.flattenToShortString();
		assertTrue(BackupManager.applyOneIcon(detail, "2", meta));
		// Applying the icon must store different bytes than the blank PNG inserted at the start.
		assertFalse(Arrays.equals(png.toByteArray(), icon("Mail")));

		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Sending a result that carries both bitmaps makes the detail screen show
		// IconDetailShortcutFinishDialog once the looper has run.
		detail.onActivityResult(198, Activity.RESULT_OK,
				new Intent().putExtra("key_icon_bitmap", bitmap).putExtra("key_before_bitmap", bitmap));
		ShadowLooper.idleMainLooper();
		boolean finishShown = false;
		for (Fragment f : detail.getFragmentManager().getFragments()) {
			finishShown |= f instanceof IconDetailShortcutFinishDialog;
		}
		assertTrue(finishShown);
	}
}
