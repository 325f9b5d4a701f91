package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.widget.AbsListView;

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

import jp.obtenor.app.ccpl.customwallpaper.crop.CropImage;
import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.search.CocoPPaListActivity;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.WallpaperSettingActivity;

/** B11: companion-app content: an icon (offered only with the companion installed) and a wallpaper are set. */
@RunWith(RobolectricTestRunner.class)
public class CompanionContentTest {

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
	public void companionIconNeedsTheCompanionAndIsSet() {
		final TestSelectActivity store = Robolectric.buildActivity(TestSelectActivity.class).setup().get();
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("item_type", "icon");
		Material icon = new Material();
		icon.iconId = 4242;
		icon.iconImage = server.getUrl() + "images/orange.png";

		store.showCocoPPaDetail(item, icon);
		ShadowLooper.idleMainLooper();
		assertTrue(store.getFragmentManager().findFragmentByTag("dialog") instanceof CocoppaDialog);
		((CocoppaDialog) store.getFragmentManager().findFragmentByTag("dialog")).dismiss();

		PackageInfo companion = new PackageInfo();
		companion.packageName = "jp.obtenor.app.cocoppa";
		shadowOf(store.getPackageManager()).installPackage(companion);
		store.showCocoPPaDetail(item, icon);
		ShadowLooper.idleMainLooper();
		UseCocoPPaMaterialDialog use = (UseCocoPPaMaterialDialog) store.getFragmentManager().findFragmentByTag("dialog");
		use.getDialog().findViewById(R.id.btn_ok).performClick();
		StoreTests.waitFor(() -> store.getFragmentManager().findFragmentByTag("dialog") instanceof ShortcutFinishDialog);

		assertTrue(new File(StoragePaths.getThemeCacheDir() + "/CocoPPa/assets/icons/4242.png").isFile());
		Cursor c = store.getContentResolver().query(LauncherContract.CONTENT_URI, null, "itemType=1 AND icon IS NOT NULL",
				null, null);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void companionWallpaperPickedOnTheWallpaperScreenGoesToTheCrop() {
		WallpaperSettingActivity setting = Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
		setting.findViewById(R.id.layout_cocoppa).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
		final CocoPPaListActivity list = Robolectric.buildActivity(CocoPPaListActivity.class, pick.intent).setup().get();
		final AbsListView grid = (AbsListView) list.findViewById(R.id.grid);
		StoreTests.waitFor(() -> grid.getAdapter().getItem(0) instanceof Material);
		Material wallpaper = (Material) grid.getAdapter().getItem(0);
		assertEquals("wp", wallpaper.getType());

		list.onItemClick(wallpaper, null);
		list.getFragmentManager().executePendingTransactions();
		((DialogFragment) list.getFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.btn_ok)
				.performClick();
		StoreTests.waitFor(list::isFinishing);
		shadowOf(setting).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

		// the companion's image is saved and handed to the crop screen, as a photo from the gallery is
		Intent crop = shadowOf(setting).getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		assertTrue(new File(crop.getStringExtra("image-path")).length() > 0);
	}
}
