/*
 * Checks the icon settings screen. Sizes chosen in its dialogs must be stored, read back by
 * HomescreenPreferences and mirrored by the preview, and cancelling must keep the medium size. The
 * label switch acts separately for the drawer and the home screen. pick clicks a row, idles so the
 * dialog fragment is committed, and returns that fragment's view for the caller to click in.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.menu.ScreenEditTest;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.themestore.StoreTests;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** E2: icon size and label size chosen on the icon settings screen are stored, previewed, and the home screen is flagged for reload. */
@RunWith(RobolectricTestRunner.class)
public class IconEditTest {

	private static View pick(IconEditActivity screen, int row) {
		screen.findViewById(row).performClick();
		ShadowLooper.idleMainLooper();
		// The fragment can only be found after the looper has run the transaction the click
		// posted.
		return ((DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog")).getView();
	}

	@Test
	public void sizeAndLabelSizeAreStoredAndPreviewed() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.icon_size).performClick();
		Intent opened = shadowOf(settings).getNextStartedActivity();
		IconEditActivity screen = Robolectric.buildActivity(IconEditActivity.class, opened).setup().get();

		View sizes = pick(screen, R.id.layout_icon_size);
		sizes.findViewById(R.id.small).performClick();
		sizes.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		// Taken from the same dimen resource the app reads, so the check holds at any screen
		// density.
		int small = screen.getResources().getDimensionPixelSize(R.dimen.n_s_icon_size);
		assertEquals(small, HomescreenPreferences.getIconSizePixels(screen));
		assertEquals(small, screen.previewIcon.getLayoutParams().width);

		View labels = pick(screen, R.id.layout_text_size);
		labels.findViewById(R.id.large).performClick();
		labels.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		// Text sizes are floats from getDimension, so they are compared within 0.01.
		float large = screen.getResources().getDimension(R.dimen.workspace_icon_text_size_large);
		assertEquals(large, HomescreenPreferences.getIconTextSize(screen), 0.01f);
		assertEquals(large, screen.previewText.getTextSize(), 0.01f);
		assertTrue(ThemerPrefs.getPrefs().getBoolean("drawer_reload_workspace", false));
	}

	@Test
	public void cancelledSizeKeepsTheStoredOne() {
		// Built with no intent, the screen edits the home screen's settings. The labels test
		// relies on that for its second screen.
		IconEditActivity screen = Robolectric.buildActivity(IconEditActivity.class).setup().get();
		View sizes = pick(screen, R.id.layout_icon_size);
		sizes.findViewById(R.id.large).performClick();
		sizes.findViewById(R.id.btn_cancel).performClick();
		ShadowLooper.idleMainLooper();
		// Medium is what stays stored, because the large choice was cancelled rather than
		// confirmed.
		int medium = screen.getResources().getDimensionPixelSize(R.dimen.n_m_icon_size);
		assertEquals(medium, HomescreenPreferences.getIconSizePixels(screen));
		assertEquals(medium, screen.previewIcon.getLayoutParams().width);
	}

	@Test
	public void labelsCanBeHidden() {
		// A Mail icon on page 0 gives the workspace an icon label whose visibility can be checked.
		ScreenEditTest.insert(0, "Mail");
		ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
		StoreTests.settle();
		// The launcher is paused while the settings screens run and is resumed afterwards to pick
		// up the change.
		home.pause();
		Intent drawer = new Intent().putExtra(IconEditActivity.EXTRA_IS_WORKSPACE, false);
		IconEditActivity screen = Robolectric.buildActivity(IconEditActivity.class, drawer).setup().get();
		// The drawer's switch hides only drawer labels, so the home screen flag must stay true.
		screen.findViewById(R.id.switch_text_visibility).performClick();
		assertEquals(View.INVISIBLE, screen.previewText.getVisibility());
		assertTrue(!HomescreenPreferences.isDrawerIconTextVisible(screen));
		assertTrue(HomescreenPreferences.isIconTextVisible(screen));

		// the home screen's own switch: the home icons follow it on return
		IconEditActivity workspace = Robolectric.buildActivity(IconEditActivity.class).setup().get();
		workspace.findViewById(R.id.switch_text_visibility).performClick();
		assertTrue(!HomescreenPreferences.isIconTextVisible(workspace));
		// Resuming applies the changed home setting, and settle lets the reload finish before the
		// label is read.
		home.resume();
		StoreTests.settle();
		assertEquals(View.GONE, home.get().workspace.findViewById(R.id.icon_text).getVisibility());
	}
}
