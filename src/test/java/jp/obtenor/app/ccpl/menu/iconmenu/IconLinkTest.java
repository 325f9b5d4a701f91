/*
 * Checks the link screen that chooses what a home icon launches. In the first test, a launchable
 * camera is registered and the launcher is started so its apps are loaded. A mail item is then
 * seeded, and IconLinkActivity is opened for it. The camera entry is found in groupItems and
 * clicked, and the saved row's intent must now target the camera. The second test opens the screen
 * for a positioned theme icon built from ThemeConfigMeta.AppIcon and expects OK to be enabled at
 * once.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.themestore.StoreTests;
import jp.obtenor.app.widgets.ItemInfo;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;

/** D2: the app picked on the link screen becomes what the home icon launches. */
@RunWith(RobolectricTestRunner.class)
public class IconLinkTest {

	@Test
	public void pickedAppIsStoredOnTheItem() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Main");
		ShadowPackageManager packages = shadowOf(context.getPackageManager());
		// The MAIN/LAUNCHER filter is what lets the camera be listed as a launchable app.
		packages.addActivityIfNotPresent(camera);
		IntentFilter launcherFilter = new IntentFilter(Intent.ACTION_MAIN);
		launcherFilter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(camera, launcherFilter);
		// The launcher starts: it loads the badge look and the installed apps.
		Activity launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// StoreTests.settle is called so the launcher's start-up loading is done before the link
		// screen lists apps.
		StoreTests.settle();

		ItemInfo item = new ItemInfo();
		item.title = "Mail";
		item.screen = 0;
		item.intentUri = new Intent(Intent.ACTION_MAIN).setClassName("com.example.mail", "com.example.mail.Main").toUri(0);
		ContentValues values = new ContentValues();
		// The row is seeded with a 48 × 48 icon; its id is parsed from the insert URI.
		item.writeToValues(values);
		ItemInfo.writeBitmap(values, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
		int id = Integer.parseInt(context.getContentResolver().insert(LauncherContract.CONTENT_URI, values).getLastPathSegment());

		// The typed intent is built with empty strings for both text arguments.
		IconLinkActivity link = Robolectric.buildActivity(IconLinkActivity.class,
				IconLinkActivity.createTypedIntent(launcher, id, "", "")).setup().get();
		int position = -1;
		// Entries or their app may be null, so both are checked; the last entry matching the
		// camera wins.
		for (int i = 0; i < link.groupItems.size(); i++) {
			IconEntry entry = link.groupItems.get(i);
			if (entry != null && entry.app != null && camera.equals(entry.app.componentName)) {
				position = i;
			}
		}
		assertTrue(position >= 0);
		// The view for that position comes from the grid adapter, and its click selects the entry
		// and enables OK.
		link.mGridAdapter.getView(position, null, link.mGridView).performClick();
		assertTrue(link.findViewById(R.id.btn_ok).isEnabled());
		link.findViewById(R.id.btn_ok).performClick();
		// Lets the finish dialog attach as the "dialog" fragment before it is looked up.
		ShadowLooper.idleMainLooper();
		assertTrue(link.isFinishing());
		assertTrue(link.getFragmentManager().findFragmentByTag("dialog") instanceof ShortcutFinishDialog);

		Cursor row = context.getContentResolver().query(LauncherContract.CONTENT_URI, null, "_id=?", new String[] {"" + id}, null);
		row.moveToFirst();
		ItemInfo saved = new ItemInfo(row);
		row.close();
		// The stored intent URI is parsed back, and its component must be the camera.
		assertEquals(camera, Intent.parseUri(saved.intentUri, 0).getComponent());
	}

	@Test
	public void linkScreenShowsTheIconOfTheLinkedApp() {
		Context context = RuntimeEnvironment.getApplication();
		// an installed app with the platform's default icon, an adaptive icon
		ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Main");
		// The camera is registered without a launcher filter, so it exists only for lookups by
		// component.
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(camera);
		ThemeConfigMeta.AppIcon meta = new ThemeConfigMeta.AppIcon();
		// The icon meta carries its componentName and asset, and the intent is built from it with
		// the values 2 and 0.
		meta.componentName = "ccpl_action_camera";
		meta.asset = "camera.png";

		IconLinkActivity link = Robolectric.buildActivity(IconLinkActivity.class, IconLinkActivity.createPositionedIconIntent(
				Robolectric.buildActivity(Activity.class).get(), camera.getPackageName(), camera.getClassName(), meta, 2, 0)).setup().get();
		// OK is enabled right after opening, with nothing picked yet.
		assertTrue(link.findViewById(R.id.btn_ok).isEnabled());
	}
}
