/*
 * Checks the on/off screen while a paused launcher waits behind it. Turning the page indicator off
 * must hide its colour row. A colour chosen in the picker dialog must become the stored status bar
 * colour and the row's background. After resume it must also be the launcher window's status bar
 * colour, with the indicator gone.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.preferences.NotificationBarPreferences;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.R;

/** E4: the page indicator switch and the fixed status bar colour are stored and shown. */
@RunWith(RobolectricTestRunner.class)
public class OnOffTest {

	@Test
	public void indicatorSwitchAndStatusBarColourAreStored() {
		ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
		// Paused, not destroyed, so resuming below shows the same launcher taking up the new
		// settings.
		home.pause();
		OnOffActivity screen = Robolectric.buildActivity(OnOffActivity.class).setup().get();
		screen.findViewById(R.id.switch_indicator).performClick();
		assertFalse(HomescreenPreferences.isHomescreenIndicatorVisible(screen));
		assertEquals(View.GONE, screen.findViewById(R.id.layout_indicator_color).getVisibility());

		// Without the automatic colour the fixed colour's row is offered.
		assertFalse(NotificationBarPreferences.isNotificationBarAutoColor(screen));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_statusbar_color).getVisibility());
		screen.findViewById(R.id.layout_statusbar_color).performClick();
		ShadowLooper.idleMainLooper();
		View dialog = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog")).getView();
		((ColorPicker) dialog.findViewById(R.id.picker)).setColor(0xFF336699);
		dialog.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		int stored = NotificationBarPreferences.getNotificationBarColor(screen);
		// Must equal the picker's own reading, and the non-zero check below keeps a stored zero
		// from passing.
		assertEquals(((ColorPicker) dialog.findViewById(R.id.picker)).getColor(), stored);
		assertEquals(stored, ((ColorDrawable) screen.statusbarColorLayout.getBackground()).getColor());
		assertTrue(stored != 0);

		// back on the home screen: no page indicator, the bar in the stored colour
		Launcher launcher = home.resume().get();
		// The indicator must be GONE, and the window's bar colour must equal the stored int
		// exactly.
		assertEquals(View.GONE, launcher.findViewById(R.id.page_indicator).getVisibility());
		assertEquals(stored, launcher.getWindow().getStatusBarColor());
	}
}
