/*
 * Checks content from the companion app against a local StoreServer, whose URL is set in the store
 * API's system property for each test. The first test likes an icon on the server and opens the
 * companion list through the store's user menu. It links the liked icon to Mail, then checks the
 * preview, the broadcast sent to the companion and Mail's new home icon. Its second half checks
 * that an icon's detail needs the companion app installed before it can be used. The other tests
 * cover the bookmark list in the icon setup dialog, and a companion wallpaper going to the crop
 * screen. Waits use StoreTests.waitFor or settle, because downloads finish off the main thread.
 */
package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.customwallpaper.crop.CropImage;
import jp.obtenor.app.ccpl.dialog.SetupIconDialog;
import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.search.CocoPPaListActivity;
import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;
import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.WallpaperSettingActivity;

/**
 * B11: companion-app content: an icon (offered only with the companion installed), an icon of the companion
 * list linked to an app, and a wallpaper are set.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanionContentTest {

	private StoreServer server;

	/**
	 * The server must be running and the API property set before any store activity is built,
	 * since store requests are sent to that URL.
	 */
	@Before
	public void startServer() throws Exception {
		server = StoreServer.start(StoreServer.defaultDataDir());
		System.setProperty(StoreApi.API_URL_PROPERTY, server.getUrl());
	}

	@After
	public void stopServer() {
		// Clearing the property undoes what setUp set, so the next test starts from the default
		// URL.
		System.clearProperty(StoreApi.API_URL_PROPERTY);
		server.stop();
	}

	@Test
	public void companionIconNeedsTheCompanionAndIsSet() {
		// the store's icon list opens the companion list of the user's liked icons, where "Use this icon"
		// links one to Mail
		ThemeApplyTest.mailOnHomePage();
		// Reloading the icons and waiting for more than one observed app makes sure Mail is among
		// the apps that the setup dialog lists later.
		LauncherApplication.getInstance().getIconManager().reload(true);
		StoreTests.waitFor(() -> LauncherApplication.getInstance().getIconsObserver().getApps().size() > 1);
		HashMap<String, String> query = new HashMap<String, String>();
		query.put("item_type", "icon");
		query.put("is_cocoppa", "1");
		query.put("is_direct", "1");
		StoreListActivity icons = Robolectric.buildActivity(StoreListActivity.class,
				StoreListActivity.newSearchIntent(Robolectric.buildActivity(Activity.class).get(), query)).setup().get();
		final boolean[] liked = new boolean[1];
		// The like is sent to the server first, so the user's liked-icons list has at least one
		// entry; the flag set in the callback is what the wait checks.
		StoreApi.getInstance().requestLike(icons, 1, new ApiCallback() {
			public void onComplete(Object result) {
				liked[0] = true;
			}

			public void onFailure(int code) {
			}
		});
		StoreTests.waitFor(() -> liked[0]);
		// The user menu opens a dialog whose first entry starts the companion list; executing
		// pending transactions makes that dialog available at once.
		icons.findViewById(R.id.menu_user).performClick();
		icons.getFragmentManager().executePendingTransactions();
		((DialogFragment) icons.getFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.text1)
				.performClick();
		final CocoPPaListActivity list = Robolectric.buildActivity(CocoPPaListActivity.class,
				shadowOf(icons).getNextStartedActivity()).setup().get();
		// The list is sent the login broadcast with a long value under key_login; its grid fills
		// with Material items only later, which the next wait checks.
		list.sendBroadcast(new Intent("jp.obtenor.app.cocoppa.launcher.Login").putExtra("key_login", 7L));
		final AbsListView grid = (AbsListView) list.findViewById(R.id.grid_icon);
		StoreTests.waitFor(() -> grid.getAdapter().getItem(0) instanceof Material);
		Material liked0 = (Material) grid.getAdapter().getItem(0);
		// Picking the item and confirming replaces the "dialog" fragment with a SetupIconDialog
		// once the icon is ready, so the test waits for that type.
		list.onItemClick(liked0, null);
		list.getFragmentManager().executePendingTransactions();
		((DialogFragment) list.getFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.btn_ok)
				.performClick();
		StoreTests.waitFor(() -> list.getFragmentManager().findFragmentByTag("dialog") instanceof SetupIconDialog);
		Dialog setup = ((SetupIconDialog) list.getFragmentManager().findFragmentByTag("dialog")).getDialog();
		// The expected image is the cached file named after the icon's iconId in the theme cache's
		// companion icons folder.
		Bitmap picture = BitmapFactory.decodeFile(StoragePaths.getThemeCacheDir() + "/CocoPPa/assets/icons/"
				+ liked0.iconId + ".png");
		ImageView preview = (ImageView) setup.findViewById(R.id.iv_setup_icon);
		assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap().sameAs(picture));
		ViewGroup pages = (ViewGroup) setup.findViewById(R.id.vp);
		// Each page of the pager holds its own grid of apps, and only Mail's entry is clicked, so
		// the icon is linked to that one app.
		for (int p = 0; p < pages.getChildCount(); p++) {
			GridView apps = (GridView) pages.getChildAt(p).findViewById(R.id.gridview);
			for (int i = 0; i < apps.getAdapter().getCount(); i++) {
				Object app = apps.getAdapter().getItem(i);
				if (app instanceof AppEntry && ThemeApplyTest.MAIL.equals(((AppEntry) app).componentName)) {
					apps.performItemClick(null, i, i);
				}
			}
		}
		setup.findViewById(R.id.btn_ok).performClick();
		// the companion is told which app the icon was set for
		Intent download = null;
		// Every matching broadcast overwrites the last, so the check applies to the latest API
		// request sent to the companion.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("jp.obtenor.app.ccpl.request.cocoppa_api".equals(sent.getAction())) {
				download = sent;
			}
		}
		assertEquals(ThemeApplyTest.MAIL.getPackageName(), download.getStringExtra("key_package_name"));
		StoreTests.settle();
		byte[] after = ThemeApplyTest.mailIcon();
		Bitmap home = BitmapFactory.decodeByteArray(after, 0, after.length);
		// Only the centre pixels are compared, so the stored icon may differ from the file in size
		// or at its edges.
		assertEquals(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2),
				home.getPixel(home.getWidth() / 2, home.getHeight() / 2));

		final TestSelectActivity store = Robolectric.buildActivity(TestSelectActivity.class).setup().get();
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("item_type", "icon");
		Material icon = new Material();
		icon.iconId = 4242;
		icon.iconImage = server.getUrl() + "images/orange.png";

		// The companion package is not installed yet, so the detail shows a CocoppaDialog instead
		// of the dialog that uses the icon.
		store.showCocoPPaDetail(item, icon);
		ShadowLooper.idleMainLooper();
		assertTrue(store.getFragmentManager().findFragmentByTag("dialog") instanceof CocoppaDialog);
		((CocoppaDialog) store.getFragmentManager().findFragmentByTag("dialog")).dismiss();

		PackageInfo companion = new PackageInfo();
		companion.packageName = "jp.obtenor.app.cocoppa";
		// Once the companion package is installed, the same call shows UseCocoPPaMaterialDialog
		// instead.
		shadowOf(store.getPackageManager()).installPackage(companion);
		store.showCocoPPaDetail(item, icon);
		ShadowLooper.idleMainLooper();
		UseCocoPPaMaterialDialog use = (UseCocoPPaMaterialDialog) store.getFragmentManager().findFragmentByTag("dialog");
		use.getDialog().findViewById(R.id.btn_ok).performClick();
		StoreTests.waitFor(() -> store.getFragmentManager().findFragmentByTag("dialog") instanceof ShortcutFinishDialog);

		// Confirming downloads the image to a file named after iconId, here 4242.png, and adds
		// exactly one row of item type 1 that has an icon.
		assertTrue(new File(StoragePaths.getThemeCacheDir() + "/CocoPPa/assets/icons/4242.png").isFile());
		Cursor c = store.getContentResolver().query(LauncherContract.CONTENT_URI, null, "itemType=1 AND icon IS NOT NULL",
				null, null);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void bookmarkShortcutOpensTheBookmarkList() {
		// A bare host activity is enough, because the setup dialog is shown directly and not
		// through the store.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ThemeConfigMeta.AppIcon icon = new ThemeConfigMeta.AppIcon();
		icon.asset = "1.png";
		SetupIconDialog.newInstance(icon, 1).show(host.getFragmentManager(), "dialog");
		host.getFragmentManager().executePendingTransactions();
		Dialog setup = ((SetupIconDialog) host.getFragmentManager().findFragmentByTag("dialog")).getDialog();
		// Choosing a shortcut and then the bookmark option replaces the "dialog" fragment with the
		// bookmark list.
		setup.findViewById(R.id.btn_select_shortcut).performClick();
		setup.findViewById(R.id.btn_shortcut_bookmark).performClick();
		host.getFragmentManager().executePendingTransactions();
		Dialog bookmarks = ((DialogFragment) host.getFragmentManager().findFragmentByTag("dialog")).getDialog();
		// The list is empty here, so the test checks only that the bookmark list opens.
		assertEquals(0, ((AbsListView) bookmarks.findViewById(R.id.list_view)).getAdapter().getCount());
	}

	@Test
	public void companionWallpaperPickedOnTheWallpaperScreenGoesToTheCrop() {
		WallpaperSettingActivity setting = Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
		setting.findViewById(R.id.layout_cocoppa).performClick();
		// The wallpaper screen starts the companion list for a result; that intent is captured and
		// used to build the list.
		ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
		final CocoPPaListActivity list = Robolectric.buildActivity(CocoPPaListActivity.class, pick.intent).setup().get();
		final AbsListView grid = (AbsListView) list.findViewById(R.id.grid);
		StoreTests.waitFor(() -> grid.getAdapter().getItem(0) instanceof Material);
		Material wallpaper = (Material) grid.getAdapter().getItem(0);
		// This list was opened from the wallpaper screen, so its first item is of type "wp".
		assertEquals("wp", wallpaper.getType());

		list.onItemClick(wallpaper, null);
		list.getFragmentManager().executePendingTransactions();
		((DialogFragment) list.getFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.btn_ok)
				.performClick();
		// After confirming, the list finishes on its own, and its result code and intent are
		// passed back to the wallpaper screen by hand.
		StoreTests.waitFor(list::isFinishing);
		shadowOf(setting).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

		// the companion's image is saved and handed to the crop screen, as a photo from the gallery is
		Intent crop = shadowOf(setting).getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		// The crop screen gets the saved image by file path, and the file must not be empty.
		assertTrue(new File(crop.getStringExtra("image-path")).length() > 0);
	}
}
