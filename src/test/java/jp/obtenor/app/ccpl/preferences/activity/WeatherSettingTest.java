/*
 * Checks the weather units setting. The weather screen is reached through the help screen's row,
 * using the intent that the row starts. The units dialog is opened, and its entry at index 1 is
 * picked. The test checks the stored unit, the forced-redraw start of UpdateService, and the label
 * shown once the dialog is gone.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualevik.zwlib.UpdateService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.widgets.R;

/** E7: the weather units picked in the weather settings are stored and the weather widgets are redrawn. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSettingTest {

	@Test
	public void pickedUnitsAreStoredAndWidgetsRedrawn() {
		HelpActivity other = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// The weather screen is built from the intent the help row queued, so the test also checks
		// that navigation.
		other.findViewById(R.id.weather).performClick();
		WeatherSetting screen = Robolectric.buildActivity(WeatherSetting.class,
				shadowOf(other).getNextStartedActivity()).setup().get();
		screen.findViewById(R.id.layout_units).performClick();
		// Idling commits the units dialog fragment so that it can be found by its "dialog" tag.
		ShadowLooper.idleMainLooper();
		DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog");
		ListView list = dialog.getView().findViewById(R.id.content_list);
		list.getAdapter().getView(1, null, list).performClick();

		// Picking index 1 stores 1 under Weather_unit in the WeatherSettings preferences file; 0
		// is only the default used for the check.
		assertEquals(1, screen.getSharedPreferences("WeatherSettings", Context.MODE_PRIVATE).getInt("Weather_unit", 0));
		Intent redraw = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), redraw.getComponent().getClassName());
		// The redraw request is a service start with the force-redraw extra set to true; a missing
		// extra would read as false.
		assertTrue(redraw.getBooleanExtra("org.qualevik.zwlib.EXTRA_FORCE_REDRAW", false));

		dialog.dismiss();
		// The units label is checked only after the dialog is dismissed and the looper has run; it
		// then shows the celsius text, matching the stored 1.
		ShadowLooper.idleMainLooper();
		assertEquals(screen.getString(R.string.units_celsius), ((TextView) screen.findViewById(R.id.units_txt)).getText().toString());
	}
}
