/*
 * Checks the wallpaper transition screen. The default is fade. Clicking the slide option stores
 * "slide", sets the wallpaper-reload flag and selects that option. A FlipTimerTask is then run
 * directly with a main-looper handler to step both preview flippers.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.widgets.R;

/** E5: the chosen wallpaper transition is stored and a wallpaper reload is flagged; the previews flip. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTransitionTest {

	@Test
	public void slideIsStoredAndPreviewsFlip() {
		WallPaperTransitionActivity screen = Robolectric.buildActivity(WallPaperTransitionActivity.class).setup().get();
		// Before any click, the stored transition is the default, "fade".
		assertEquals("fade", HomescreenPreferences.getWallpaperTransition(screen));
		screen.findViewById(R.id.slide).performClick();
		assertEquals("slide", HomescreenPreferences.getWallpaperTransition(screen));
		assertTrue(HomescreenPreferences.isWallpaperReload(screen));
		assertTrue(screen.findViewById(R.id.slide).isSelected());

		FlipTimerTask flip = new FlipTimerTask(screen, new Handler(Looper.getMainLooper()));
		// run posts work to the handler, so the looper must be idled before the flippers show the
		// change.
		flip.run();
		ShadowLooper.idleMainLooper();
		assertEquals(1, screen.slideFlipper.getDisplayedChild());
		assertEquals(1, screen.fadeFlipper.getDisplayedChild());
		flip.run();
		ShadowLooper.idleMainLooper();
		// The second flip brings the slide preview back to child 0, so it moves between its first
		// two children.
		assertEquals(0, screen.slideFlipper.getDisplayedChild());
	}
}
