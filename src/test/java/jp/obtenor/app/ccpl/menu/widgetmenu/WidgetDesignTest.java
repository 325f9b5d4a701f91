/*
 * Drives the home screen clock widget's long-press menu against a local store server, picks the
 * first free design the design screen lists, and checks that its file reaches storage and that it
 * becomes the current clock theme. The server is started before each test and stopped after it.
 * The API URL system property points the app's store calls at that server in between, so it must
 * be set before any screen that loads designs is built.
 */
package jp.obtenor.app.ccpl.menu.widgetmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.h.a.a.popup.PopupMenuItem;

import java.util.function.Predicate;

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
import jp.obtenor.app.ccpl.themestore.StoreTests;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.widgets.AppWidgetInfo;
import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** D3: a free store design picked from the home screen clock widget's menu is downloaded and applied. */
@RunWith(RobolectricTestRunner.class)
public class WidgetDesignTest {
	/**
	 * A fresh server for each test, set by startServer and read by stopServer.
	 */
	private StoreServer server;

	@Before
	public void startServer() throws Exception {
		server = StoreServer.start(StoreServer.defaultDataDir());
		System.setProperty(StoreApi.API_URL_PROPERTY, server.getUrl());
	}

	@After
	public void stopServer() {
		// The property is cleared first so that nothing read after this test still points at the
		// stopped server's URL.
		System.clearProperty(StoreApi.API_URL_PROPERTY);
		server.stop();
	}

	/** The first view at or under root that is wanted. */
	private static View find(View root, Predicate<View> wanted) {
		// The search is depth-first, testing root before its children and children in index order,
		// so the result is the first match in layout order. A view that is not a ViewGroup ends
		// the search at itself.
		if (wanted.test(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), wanted);
			if (found != null) {
				return found;
			}
		}
		// Null means nothing matched. Callers here dereference the result at once, so a missing
		// view fails the test with a NullPointerException.
		return null;
	}

	@Test
	public void pickedDesignIsApplied() throws Exception {
		// the app's clock widget on the home screen; its long-press menu opens the store's designs
		ContentValues row = new ContentValues();
		row.put("itemType", 5);
		row.put("container", -100);
		row.put("screen", 0);
		row.put("spanX", 4);
		row.put("spanY", 2);
		// The widget id comes from ThemerPrefs.addWidget for the clock category, the same category
		// every listed material must carry below.
		row.put("appWidgetId", ThemerPrefs.addWidget("ccpl_widget_clock"));
		// The row is inserted before the Launcher activity is built, so the launcher's first load
		// finds the widget on screen 0 with a 4 by 2 span.
		RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherContract.CONTENT_URI, row);
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// Runs the launcher's posted loading work so the widget view exists before it is searched
		// for.
		ShadowLooper.idleMainLooper();
		// The widget's view is recognised by a tag that is an AppWidgetInfo.
		View clock = find(launcher.workspace, v -> v.getTag() instanceof AppWidgetInfo);
		assertTrue(clock.performLongClick());
		ShadowLooper.idleMainLooper();
		// The long-press menu shows as a popup window, and its ListView is found inside the latest
		// popup's content.
		ListView menu = (ListView) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				v -> v instanceof ListView);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			// Every entry with item id 5 is clicked. The activity that this starts is then taken
			// from the launcher's shadow.
			if (((PopupMenuItem) menu.getAdapter().getItem(i)).getItemId() == 5) {
				menu.performItemClick(null, i, i);
			}
		}
		// The intent the menu click started is replayed to build WidgetDesignActivity, whose
		// before image must already hold the widget's current look.
		final WidgetDesignActivity design = Robolectric.buildActivity(WidgetDesignActivity.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		// the widget as it looks now is the "before" picture
		assertNotNull(((ImageView) design.findViewById(R.id.before_image)).getDrawable());
		// Designs arrive from the server in the background, so waitFor polls until the list is
		// filled.
		StoreTests.waitFor(() -> !design.materials.isEmpty());

		Material free = null;
		for (Material m : design.materials) {
			assertEquals("ccpl_widget_clock", m.widgetCategory);
			// The first entry with premium 0 in list order is kept, and later free entries are
			// ignored.
			if (m.premium == 0 && free == null) {
				free = m;
			}
		}
		// The card is built through the adapter at the chosen material's index, so the grid need
		// not be laid out. Clicking its image selects the design and must enable OK.
		View card = design.adapter.getView(design.materials.indexOf(free), null, (ViewGroup) design.findViewById(R.id.grid));
		card.findViewById(R.id.image_widget).performClick();
		assertTrue(design.findViewById(R.id.btn_ok).isEnabled());
		design.findViewById(R.id.btn_ok).performClick();

		// Copied to a final local so the lambdas can capture it. Download and apply finish in the
		// background, so both the file and the stored clock theme id (default -1 when unset) are
		// polled rather than read once.
		final long themeId = free.themeId;
		StoreTests.waitFor(() -> FileUtils.exists(StoragePaths.getWidgetFilePath(themeId, "ccpl_widget_clock")));
		StoreTests.waitFor(() -> ThemerPrefs.getPrefs().getLong("key_current_clock_widget_theme", -1) == themeId);
	}
}
