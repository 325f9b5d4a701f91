/*
 * Robolectric tests that drive the store's list screens (StoreListActivity and
 * CocoPPaListActivity) against a local StoreServer, which is started once for the class and whose
 * URL is put in the StoreApi.API_URL_PROPERTY system property until the class ends. Each test
 * builds a list screen, taps its menu buttons, finds the dialog fragment under the tag "dialog",
 * and uses StoreTests.waitFor to poll screen fields such as materials, page, loading3 or loading4
 * until a load has finished. Titles are then compared as one joined string, so result order is
 * checked as well as content. Because the server is shared, its maintenance mode is cleared before
 * every test, and the one test that redirects the URL puts it back afterwards.
 */
package jp.obtenor.app.ccpl.themestore.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.themestore.StoreTests;
import jp.obtenor.app.ccpl.themestore.CocoPPaEditText;
import jp.obtenor.app.ccpl.themestore.ThemeColor;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** B1 browse the store's lists against the local store server; B15 its maintenance notice. */
@RunWith(RobolectricTestRunner.class)
public class StoreBrowseTest {
	private static StoreServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StoreServer.start(StoreServer.defaultDataDir());
		// The URL is only known once the server has started, so the property can only be set after
		// start.
		System.setProperty(StoreApi.API_URL_PROPERTY, server.getUrl());
	}

	@AfterClass
	public static void stopServer() {
		// Stopping the server and clearing the property undoes both steps of startServer, so later
		// test classes do not pick up a URL with nothing behind it.
		server.stop();
		System.clearProperty(StoreApi.API_URL_PROPERTY);
	}

	@Before
	public void open() {
		// maintenanceShowsTheNoticeAndClosingItClosesTheStore switches maintenance on; passing
		// null before each test keeps that notice from reaching the other tests on the shared
		// server.
		server.setMaintenance(null);
	}

	private static StoreListActivity themeList(HashMap<String, String> query) {
		// newSearchIntent needs a calling activity, so a bare Activity is built only to serve as
		// the caller.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// This writes into the caller's map, so every list opened here asks for themes whatever
		// else the map holds.
		query.put("item_type", "theme");
		return Robolectric.buildActivity(StoreListActivity.class, StoreListActivity.newSearchIntent(caller, query))
				.setup().get();
	}

	private static String titles(StoreListActivity list) {
		// Joins the titles of the screen's loaded materials.
		return titles(list.materials);
	}

	private static String titles(java.util.List<Material> materials) {
		// Returns the titles in List.toString form, for example "[Pastel Candy, Pastel Dream]", so
		// one assertEquals checks both the set of titles and their order.
		java.util.List<String> titles = new java.util.ArrayList<String>();
		for (Material m : materials) {
			titles.add(m.title);
		}
		return titles.toString();
	}

	@Test
	public void listsThemesPageByPageInTrendOrder() throws Exception {
		final StoreListActivity list = themeList(new HashMap<String, String>());
		// The first page holds 20 themes; the test expects nextPage 1 and a visible footer
		// spinner, because more pages remain.
		StoreTests.waitFor(() -> list.materials.size() == 20);
		assertEquals(1, list.nextPage);
		assertEquals(View.VISIBLE, list.footerProgress.getVisibility());

		// the last row shows: the next page comes
		new ScrollPagingListener(list).onScroll(null, 10, 11, 21);
		StoreTests.waitFor(() -> list.materials.size() == 26);
		// 26 themes means the second page added 6; nextPage 0 and a hidden footer are what the
		// test expects once nothing is left to load.
		assertEquals(0, list.nextPage);
		assertEquals(View.GONE, list.footerProgress.getVisibility());
		// trend order: most downloads and likes first
		assertEquals("Lavender Ocean", list.materials.get(0).title);
	}

	@Test
	public void searchOpensTheListOfMatchingThemesAndSortReordersIt() throws Exception {
		StoreListActivity list = themeList(new HashMap<String, String>());
		list.findViewById(R.id.menu_search).performClick();
		// The menu click only commits the dialog fragment, so pending transactions must run before
		// it can be found by tag.
		list.getFragmentManager().executePendingTransactions();
		SearchFloatDialogFragment filters = (SearchFloatDialogFragment) list.getFragmentManager().findFragmentByTag("dialog");
		Dialog search = filters.getDialog();
		((CocoPPaEditText) search.findViewById(R.id.et_keyword)).setText("pastel");
		// the first tap on the colour row opens its panel; a colour picked there is shown and searched for
		search.findViewById(R.id.layout_select_color_title).performClick();
		// After the tap the colour grid must be the second child of the parameter layout, which
		// shows that the panel opened inline.
		assertEquals(filters.colorGrid, ((ViewGroup) search.findViewById(R.id.layout_params)).getChildAt(1));
		// The item position is the ordinal of PINK, so the grid is assumed to list colours in
		// ThemeColor declaration order.
		filters.colorGrid.performItemClick(null, ThemeColor.PINK.ordinal(), 0);
		assertEquals(list.getString(R.string.color_name_pink), ((TextView) search.findViewById(R.id.tv_color)).getText().toString());
		search.findViewById(R.id.btn_search_dialog).performClick();

		// The search does not refresh this screen; it starts a new list whose query map arrives in
		// the key_map extra.
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("pastel", ((HashMap<?, ?>) next.getSerializableExtra("key_map")).get("keyword"));
		// The test expects the pink pick to reach the query as the string color_id "1".
		assertEquals("1", ((HashMap<?, ?>) next.getSerializableExtra("key_map")).get("color_id"));
		// Robolectric does not launch started activities, so the found list is built by hand from
		// the captured intent.
		final StoreListActivity found = Robolectric.buildActivity(StoreListActivity.class, next).setup().get();
		StoreTests.waitFor(() -> found.materials.size() == 4);
		assertEquals("[Pastel Candy, Pastel Neon, Pastel Party, Pastel Dream]", titles(found));

		found.findViewById(R.id.menu_sort).performClick();
		found.getFragmentManager().executePendingTransactions();
		DialogFragment sort = (DialogFragment) found.getFragmentManager().findFragmentByTag("dialog");
		sort.getDialog().findViewById(R.id.text2).performClick();
		// Waiting for page 2 together with 4 items marks the end of the reload that the sort
		// triggers; the same four titles then come back in a different order.
		StoreTests.waitFor(() -> found.page == 2 && found.materials.size() == 4);
		assertEquals("[Pastel Candy, Pastel Dream, Pastel Neon, Pastel Party]", titles(found));

		// the search opened again with its keyword cleared no longer searches for it
		found.findViewById(R.id.menu_search).performClick();
		found.getFragmentManager().executePendingTransactions();
		Dialog again = ((DialogFragment) found.getFragmentManager().findFragmentByTag("dialog")).getDialog();
		((CocoPPaEditText) again.findViewById(R.id.et_keyword)).setText("");
		again.findViewById(R.id.btn_search_dialog).performClick();
		// The new search starts yet another list, so its query is read from the next started
		// intent.
		next = shadowOf(found).getNextStartedActivity();
		assertEquals("1", ((HashMap<?, ?>) next.getSerializableExtra("key_map")).get("color_id"));
		// Clearing the keyword must remove the key from the map altogether rather than leave an
		// empty value, while the colour picked earlier is kept.
		assertNull(((HashMap<?, ?>) next.getSerializableExtra("key_map")).get("keyword"));
	}

	/** The companion's list of themes, opened as its caller does. */
	private static ActivityController<CocoPPaListActivity> openThemeList() {
		HashMap<String, String> query = new HashMap<String, String>();
		query.put("item_type", "theme");
		// The companion screen reads its query straight from the key_map extra, so no caller
		// activity is needed.
		return Robolectric.buildActivity(CocoPPaListActivity.class, new Intent().putExtra("key_map", query)).setup();
	}

	@Test
	public void companionListIsSearchedAndSortedFromItsMenu() throws Exception {
		final CocoPPaListActivity list = openThemeList().get();
		// page reaching 2 is used as the sign that the first page has loaded.
		StoreTests.waitFor(() -> list.page == 2);
		list.findViewById(R.id.menu_search).performClick();
		list.getFragmentManager().executePendingTransactions();
		Dialog search = ((DialogFragment) list.getFragmentManager().findFragmentByTag("dialog")).getDialog();
		((CocoPPaEditText) search.findViewById(R.id.et_keyword)).setText("pastel");
		search.findViewById(R.id.btn_search_dialog).performClick();
		// Unlike StoreListActivity, this screen reloads in place, so the test waits until loading3
		// is false and then reads the same screen's materials.
		StoreTests.waitFor(() -> list.page == 2 && !list.loading3);
		assertEquals("[Pastel Candy, Pastel Neon, Pastel Party, Pastel Dream]", titles(list.materials));

		list.findViewById(R.id.menu_sort).performClick();
		list.getFragmentManager().executePendingTransactions();
		((DialogFragment) list.getFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.newly)
				.performClick();
		// The "newly" sort option reorders the same four search results.
		StoreTests.waitFor(() -> list.page == 2 && !list.loading3);
		assertEquals("[Pastel Candy, Pastel Dream, Pastel Neon, Pastel Party]", titles(list.materials));
	}

	@Test
	public void sortChosenAfterARotationClosesTheDialog() throws Exception {
		ActivityController<CocoPPaListActivity> screen = openThemeList();
		final CocoPPaListActivity list = screen.get();
		StoreTests.waitFor(() -> list.page == 2);
		list.findViewById(R.id.menu_sort).performClick();
		list.getFragmentManager().executePendingTransactions();

		// recreate() brings back the open sort dialog as a new fragment attached to the new
		// activity, and it is looked up there.
		CocoPPaListActivity turned = screen.recreate().get();
		turned.getFragmentManager().executePendingTransactions();
		((DialogFragment) turned.getFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.newly)
				.performClick();
		turned.getFragmentManager().executePendingTransactions();
		// The option picked in the re-created dialog must still dismiss it, leaving no fragment
		// under "dialog".
		assertNull(turned.getFragmentManager().findFragmentByTag("dialog"));
	}

	@Test
	public void searchChosenAfterARotationReachesTheList() throws Exception {
		ActivityController<CocoPPaListActivity> screen = openThemeList();
		StoreTests.waitFor(() -> screen.get().page == 2);
		screen.get().findViewById(R.id.menu_search).performClick();
		screen.get().getFragmentManager().executePendingTransactions();

		final CocoPPaListActivity turned = screen.recreate().get();
		// The turned screen loads its list again, so the test waits for that load before
		// searching.
		StoreTests.waitFor(() -> turned.page == 2);
		turned.getFragmentManager().executePendingTransactions();
		Dialog search = ((DialogFragment) turned.getFragmentManager().findFragmentByTag("dialog")).getDialog();
		((CocoPPaEditText) search.findViewById(R.id.et_keyword)).setText("pastel");
		search.findViewById(R.id.btn_search_dialog).performClick();
		StoreTests.waitFor(() -> turned.page == 2 && !turned.loading3);
		// The search typed into the re-created dialog must reach the new screen and load its
		// results.
		assertEquals("[Pastel Candy, Pastel Neon, Pastel Party, Pastel Dream]", titles(turned.materials));
	}

	@Test
	public void tagLimitNoticeOutlivesARotation() throws Exception {
		// Four tags are stored as the companion's tag list, while the query below already uses
		// three of them.
		ThemerPrefs.setCocoppaTag("{\"list\":[{\"id\":1,\"name\":\"cute\"},{\"id\":2,\"name\":\"pink\"},"
				+ "{\"id\":3,\"name\":\"pastel\"},{\"id\":4,\"name\":\"cool\"}]}");
		HashMap<String, String> query = new HashMap<String, String>();
		query.put("is_cocoppa", "1");
		query.put("tag_name", "cute pink pastel");
		query.put("item_type", "theme");
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityController<StoreListActivity> screen = Robolectric.buildActivity(StoreListActivity.class,
				StoreListActivity.newSearchIntent(caller, query)).setup();
		StoreListActivity list = screen.get();
		list.findViewById(R.id.menu_search).performClick();
		list.getFragmentManager().executePendingTransactions();
		((DialogFragment) list.getFragmentManager().findFragmentByTag("dialog")).getDialog()
				.findViewById(R.id.layout_select_tag_title).performClick();
		list.getFragmentManager().executePendingTransactions();
		// a fourth tag shows the limit notice
		ViewGroup tags = (ViewGroup) ((DialogFragment) list.getFragmentManager().findFragmentByTag("dialog")).getDialog()
				.findViewById(R.id.layout_wrap);
		((ViewGroup) tags.getChildAt(3)).getChildAt(0).performClick();
		list.getFragmentManager().executePendingTransactions();
		// The limit notice replaces the search dialog under the same "dialog" tag.
		assertTrue(list.getFragmentManager().findFragmentByTag("dialog") instanceof TagLimitFromTagDialog);

		StoreListActivity turned = screen.recreate().get();
		turned.getFragmentManager().executePendingTransactions();
		// After re-creation the notice must still be the fragment shown.
		assertTrue(turned.getFragmentManager().findFragmentByTag("dialog") instanceof TagLimitFromTagDialog);
	}

	private static String errorShown(final StoreListActivity list) throws Exception {
		// loading4 turning false marks a finished load, successful or not; after it the error
		// dialog must be present and the list must be empty.
		StoreTests.waitFor(() -> !list.loading4);
		list.getFragmentManager().executePendingTransactions();
		DialogFragment error = (DialogFragment) list.getFragmentManager().findFragmentByTag("dialog");
		assertNotNull(error);
		assertEquals(0, list.materials.size());
		// The message text is returned so that callers can check the error code at its end.
		return ((TextView) error.getDialog().findViewById(R.id.tv_message)).getText().toString();
	}

	@Test
	public void failuresShowTheConnectionErrorWithTheirCode() throws Exception {
		// an error status from the server (no such feature): code 02
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		HashMap<String, String> query = new HashMap<String, String>();
		query.put("item_type", "theme");
		StoreListActivity feature = Robolectric.buildActivity(StoreListActivity.class,
				StoreListActivity.newFeatureIntent(caller, query, 99)).setup().get();
		assertTrue(errorShown(feature).endsWith("(02)"));

		// no server: code 09
		System.setProperty(StoreApi.API_URL_PROPERTY, "http://127.0.0.1:9/");
		try {
			assertTrue(errorShown(themeList(new HashMap<String, String>())).endsWith("(09)"));
		} finally {
			// The URL is put back in finally, because the server and the property are shared with
			// the class's other tests.
			System.setProperty(StoreApi.API_URL_PROPERTY, server.getUrl());
		}
	}

	@Test
	public void maintenanceShowsTheNoticeAndClosingItClosesTheStore() throws Exception {
		// The time set on the server must appear in the notice text.
		server.setMaintenance("2030-01-01 10:00");
		final StoreListActivity list = themeList(new HashMap<String, String>());
		// The notice is a plain Dialog, not a fragment, so the test waits for it through
		// ShadowDialog.
		StoreTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof jp.obtenor.app.widgets.MaintenanceDialog);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) notice.findViewById(R.id.tv_description)).getText().toString().contains("2030-01-01 10:00"));
		assertEquals(0, list.materials.size());

		notice.dismiss();
		ShadowLooper.idleMainLooper();
		// Dismissing the notice finishes the list screen, so the store closes.
		assertTrue(list.isFinishing());
	}
}
