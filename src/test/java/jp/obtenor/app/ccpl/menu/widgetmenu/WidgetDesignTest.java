package jp.obtenor.app.ccpl.menu.widgetmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** D3: a free store design picked for the home screen's clock widget is downloaded and applied. */
@RunWith(RobolectricTestRunner.class)
public class WidgetDesignTest {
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

	private static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	@Test
	public void pickedDesignIsApplied() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("widget_category", "ccpl_widget_clock");
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		final WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class,
				WidgetDesignActivity.createIntent(launcher, params)).setup().get();
		waitUntil(() -> !design.materials.isEmpty());

		Material free = null;
		for (Material m : design.materials) {
			assertEquals("ccpl_widget_clock", m.widgetCategory);
			if (m.premium == 0 && free == null) {
				free = m;
			}
		}
		View card = design.adapter.getView(design.materials.indexOf(free), null, (android.view.ViewGroup) design.findViewById(R.id.grid));
		card.findViewById(R.id.image_widget).performClick();
		assertTrue(design.findViewById(R.id.btn_ok).isEnabled());
		design.findViewById(R.id.btn_ok).performClick();

		final long themeId = free.themeId;
		waitUntil(() -> FileUtils.exists(StoragePaths.getWidgetFilePath(themeId, "ccpl_widget_clock")));
		waitUntil(() -> ThemerPrefs.getPrefs().getLong("key_current_clock_widget_theme", -1) == themeId);
	}
}
