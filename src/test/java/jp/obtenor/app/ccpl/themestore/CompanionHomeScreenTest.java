/*
 * Checks that a home screen sent by the companion app as JSON is added to the launcher as a new
 * last page. It also checks that the request is refused once there are already ten pages. The
 * start helper sets the stored page count, builds a JSON payload whose images are served by the
 * local StoreServer, and starts ApplyCocoPPaThemeActivity with it. The rows helper counts the
 * workspace rows on one page that have an icon.
 */
package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** B12: a companion home screen (JSON from the companion app) becomes a new last page; refused at ten pages. */
@RunWith(RobolectricTestRunner.class)
public class CompanionHomeScreenTest {

	private StoreServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		server = StoreServer.start(StoreServer.defaultDataDir());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private ApplyCocoPPaThemeActivity start(int pages) {
		// The page count is written to the launcher's preferences first, because the activity
		// decides from it whether a page can be added.
		context.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", 0).edit()
				.putInt("jp.obtenor.app.ccpl.num_home_screens", pages).commit();
		String img = server.getUrl() + "images/";
		// Two icons are sent: one for this app's package and one for a package that is not
		// installed, so both cases are placed on the new page.
		String json = "{\"hsId\":7,\"wpId\":8,\"homeScreenImage\":\"" + img + "pink.png\",\"wallpaperImage\":\"" + img
				+ "blue.png\",\"icons\":[{\"id\":1,\"x\":0,\"y\":0,\"iconImage\":\"" + img
				+ "green.png\",\"packageName\":\"jp.obtenor.app.ccpl\"},{\"id\":2,\"x\":2,\"y\":1,\"iconImage\":\"" + img
				+ "yellow.png\",\"packageName\":\"com.example.absent\"}]}";
		Intent intent = new Intent(context, ApplyCocoPPaThemeActivity.class).putExtra("key_cocoppa_theme_json", json);
		return Robolectric.buildActivity(ApplyCocoPPaThemeActivity.class, intent).setup().get();
	}

	private int rows(int screen) {
		Cursor c = context.getContentResolver().query(LauncherContract.CONTENT_URI, null,
				"screen=? AND icon IS NOT NULL", new String[] { String.valueOf(screen) }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void companionHomeScreenBecomesTheLastPage() {
		// the launcher records the size of its pages once they are laid out
		Robolectric.buildActivity(Launcher.class).setup();
		// Building the launcher and idling lets it record the page size, which the new page's
		// layout needs; the assertion checks that it is set.
		ShadowLooper.idleMainLooper();
		assertTrue(HomescreenPreferences.getAvailableY(context) > 0);
		final ApplyCocoPPaThemeActivity activity = start(2);
		StoreTests.waitFor(() -> activity.getFragmentManager().findFragmentByTag("dialog") instanceof HomeScreenConfirmDialog);
		((HomeScreenConfirmDialog) activity.getFragmentManager().findFragmentByTag("dialog")).getDialog()
				.findViewById(R.id.btn_ok).performClick();
		StoreTests.waitFor(() -> activity.finished);

		// Starting from 2 pages, the new page is index 2, which raises the count to 3 and holds
		// both icons, including the one for the absent package.
		assertEquals(3, HomescreenPreferences.getNumHomeScreens(context));
		assertEquals(2, rows(2));
		// The wallpaper file is named after the new page's index and is added to the stored
		// wallpaper set.
		String wallpaper = StoragePaths.getPrefsDir() + "/wall2.png";
		assertTrue(new File(wallpaper).isFile());
		assertTrue(ThemerPrefs.getPrefs().getStringSet("wallpaper", null).contains(wallpaper));
		ShadowLooper.idleMainLooper();
		boolean done = false;
		// The last step is shown as an ApplyHomeScreenDialog, which is searched for among all
		// fragments rather than by tag.
		for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
			done |= f instanceof ApplyHomeScreenDialog;
		}
		assertTrue(done);
	}

	@Test
	public void refusedAtTenPages() {
		ApplyCocoPPaThemeActivity activity = start(10);
		ShadowLooper.idleMainLooper();
		// At 10 pages, only a MessageDialog is shown: the page count stays at 10 and no rows are
		// written to a page at index 10.
		assertTrue(activity.getFragmentManager().findFragmentByTag("dialog") instanceof MessageDialog);
		assertEquals(10, HomescreenPreferences.getNumHomeScreens(context));
		assertEquals(0, rows(10));
	}
}
