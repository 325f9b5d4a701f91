package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;
import jp.obtenor.app.widgets.R;

/** B7: a locked theme is unlocked by a review or by sharing, and the unlock state keeps it. */
@RunWith(RobolectricTestRunner.class)
public class UnlockThemeTest {

	private final int[] unlocks = new int[1];
	private final StartStopListener callback = new StartStopListener() {
		public void onStart() {
			unlocks[0]++;
		}

		public void onStop() {
		}
	};

	private TestSelectActivity showUnlockDialog(boolean review, long themeId) {
		TestSelectActivity store = Robolectric.buildActivity(TestSelectActivity.class).setup().get();
		ThemeDetail detail = new ThemeDetail();
		detail.id = (int) themeId;
		store.showUnlockDialog(detail, themeId, "Forest Garden", review, callback);
		ShadowLooper.idleMainLooper();
		return store;
	}

	@Test
	public void reviewUnlocksTheTheme() {
		assertFalse(UnlockManager.isThemeUnlocked(93));
		TestSelectActivity store = showUnlockDialog(true, 93);
		UnlockThemeDialog dialog = (UnlockThemeDialog) store.getFragmentManager().findFragmentByTag("dialog");
		dialog.getDialog().findViewById(R.id.btn_unlock).performClick();

		Intent market = shadowOf(store).getNextStartedActivity();
		assertTrue(market.getData().toString().startsWith("market://details?id="));
		assertTrue(UnlockManager.isReviewUnlocked());
		assertTrue(UnlockManager.isThemeUnlocked(93));
		store.onActivityResult(1988, Activity.RESULT_OK, null);
		assertEquals(1, unlocks[0]);
	}

	@Test
	public void shareResultUnlocksOnlyThatTheme() {
		TestSelectActivity store = showUnlockDialog(false, 94);
		store.onActivityResult(1987, Activity.RESULT_OK, new Intent().putExtra("key_unlock", false)
				.putExtra("key_unlocked_theme_id", 94L));
		assertFalse(UnlockManager.isThemeUnlocked(94));
		store.onActivityResult(1987, Activity.RESULT_OK, new Intent().putExtra("key_unlock", true)
				.putExtra("key_unlocked_theme_id", 94L));
		assertTrue(UnlockManager.isThemeUnlocked(94));
		assertFalse(UnlockManager.isThemeUnlocked(95));
		assertEquals(1, unlocks[0]);
	}
}
