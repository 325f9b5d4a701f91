package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.database.Cursor;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;

/** B11: a companion-app icon is offered only with the companion installed, and is then set on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class CompanionContentTest {

	private StoreServer server;

	@Before
	public void startServer() throws Exception {
		server = StoreServer.start(StoreServer.defaultDataDir());
	}

	@After
	public void stopServer() {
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
}
