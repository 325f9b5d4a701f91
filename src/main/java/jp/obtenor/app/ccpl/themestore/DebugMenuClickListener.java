/*
 * Opens a developer debug dialog of fixed option labels and hands the chosen index to
 * DebugMenuItemListener, which acts on position alone.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.AlertDialog;
import android.view.View;

class DebugMenuClickListener implements View.OnClickListener {
	final TestSelectActivity activity;
	DebugMenuClickListener(final TestSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Order matters: DebugMenuItemListener maps indices 0 to 14 onto these entries, so
		// inserting or reordering one changes which action runs.
		String[] items = new String[] {
				"Clear All Widget Hosts (Will delete all widgets!)",
				"Dump Icons to sdcard/themerdumpedicons/",
				"Current Screen Dimensions?", 
				"Current Weather From OpenWeatherMap?",
				"Current Theme?",
				"Reset Auto Share theme",
				"Themer WidgetManager Info",
				"Show Wallpaper settings", 
				"Apply Theme from Exported", 
				"Apply WallPaper",
				 "Apply Icon",
				 "Apply Widget",
				 "Apply One Icon",
				 "Apply One Widget",
				 "Add one new Widget" };
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Developer Debug").setItems(items, new DebugMenuItemListener(this));
		builder.create().show();
	};
}
