package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.vending.billing.InAppBillingService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.widgets.R;

/** B7: a locked theme is unlocked by a review or by sharing, and the unlock state keeps it. */
@RunWith(RobolectricTestRunner.class)
public class UnlockThemeTest {

	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = StoreServer.start(StoreServer.defaultDataDir());
		System.setProperty(StoreApi.API_URL_PROPERTY, server.getUrl());
		StoreTests.installBillingHost();
		InAppBillingService.listProduct(RuntimeEnvironment.getApplication(), "theme_8", "$0.99");
		InAppBillingService.listProduct(RuntimeEnvironment.getApplication(), "theme_22", "$0.99");
	}

	@After
	public void stopServer() {
		System.clearProperty(StoreApi.API_URL_PROPERTY);
		server.stop();
	}

	/** A premium theme as its detail screen shows it in an unlock campaign; "Use" opens the unlock dialog. */
	private UnlockThemeDialog showUnlockDialog(final ThemeDetailActivity store, String campaign) {
		StoreTests.waitFor(() -> store.findViewById(R.id.btn_theme_use).hasOnClickListeners());
		// as ThemeDetailLoadCallback sets them for a theme of that campaign
		store.campaign = campaign;
		store.hasFlag = true;
		store.findViewById(R.id.btn_theme_use).performClick();
		ShadowLooper.idleMainLooper();
		return (UnlockThemeDialog) store.getFragmentManager().findFragmentByTag("dialog");
	}

	private static ThemeDetailActivity themeDetail(long themeId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class).putExtra("key_theme_id", themeId);
		return Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
	}

	/** A second after the unlock the screen binds again: the theme shows as had, each section once. */
	private static void assertShownUnlocked(ThemeDetailActivity store) {
		LinearLayout main = (LinearLayout) store.findViewById(R.id.layout_main);
		int sections = main.getChildCount();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(store.isPurchased);
		assertEquals(sections, main.getChildCount());
		assertEquals(store.getString(R.string.theme_use), ((Button) store.findViewById(R.id.btn_theme_use)).getText().toString());
		assertEquals(store.getString(R.string.wp_use_this), ((Button) store.findViewById(R.id.btn_use_wp)).getText().toString());
	}

	@Test
	public void reviewUnlocksTheTheme() {
		assertFalse(UnlockManager.isThemeUnlocked(22));
		ThemeDetailActivity store = themeDetail(22);
		UnlockThemeDialog dialog = showUnlockDialog(store, "unlock_review");
		dialog.getDialog().findViewById(R.id.btn_unlock).performClick();

		Intent market = shadowOf(store).getNextStartedActivity();
		assertTrue(market.getData().toString().startsWith("market://details?id="));
		assertTrue(UnlockManager.isReviewUnlocked());
		assertTrue(UnlockManager.isThemeUnlocked(22));
		store.onActivityResult(1988, Activity.RESULT_OK, null);
		assertShownUnlocked(store);
	}

	@Test
	public void unlockDialogClosesWhenTheScreenTurns() {
		// theme 3: the other cases unlock 8 and 22, and an unlock record outlives its case
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class).putExtra("key_theme_id", 3L);
		ActivityController<ThemeDetailActivity> screen = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup();
		assertNotNull(showUnlockDialog(screen.get(), "unlock_review"));

		// turned while it shows: the screen stays, and the dialog made anew has no theme to unlock, so it closes
		screen.recreate();
		ShadowLooper.idleMainLooper();
		assertFalse(screen.get().isFinishing());
		assertNull(screen.get().getFragmentManager().findFragmentByTag("dialog"));
	}

	@Test
	public void shareResultUnlocksOnlyThatTheme() {
		final ThemeDetailActivity store = themeDetail(8);
		UnlockThemeDialog dialog = showUnlockDialog(store, "unlock_share");
		dialog.getDialog().findViewById(R.id.btn_unlock).performClick();
		// the theme's image is fetched for the show-off screen, which is started for the unlock
		StoreTests.waitFor(() -> shadowOf(store).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult showOffStart = shadowOf(store).getNextStartedActivityForResult();
		assertEquals(1987, showOffStart.requestCode);
		ShadowLooper.idleMainLooper();
		assertFalse("the loading dialog closes once the image is fetched", ShadowDialog.getLatestDialog().isShowing());
		ShowOffActivity showOff = Robolectric.buildActivity(ShowOffActivity.class, showOffStart.intent).setup().get();

		store.onActivityResult(1987, Activity.RESULT_OK, new Intent().putExtra("key_unlock", false)
				.putExtra("key_unlocked_theme_id", 8L));
		assertFalse(UnlockManager.isThemeUnlocked(8));
		// back from the share app, the show-off screen reports the unlock of its theme
		showOff.onActivityResult(1987, Activity.RESULT_OK, null);
		assertTrue(showOff.isFinishing());
		store.onActivityResult(1987, shadowOf(showOff).getResultCode(), shadowOf(showOff).getResultIntent());
		assertTrue(UnlockManager.isThemeUnlocked(8));
		assertFalse(UnlockManager.isThemeUnlocked(9));
		assertShownUnlocked(store);
	}
}
