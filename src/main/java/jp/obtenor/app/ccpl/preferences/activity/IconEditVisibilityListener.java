/*
 * Reacts to the icon-text switch on the icon edit screen by showing or hiding the text preview,
 * saving the choice, flagging the workspace for reload and showing or hiding the color and
 * text-size rows to match.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.view.View;
import android.widget.CompoundButton;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.preferences.SettingsPreferences;

class IconEditVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final IconEditActivity activity;
	IconEditVisibilityListener(IconEditActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    activity.previewText.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
		ThemerPrefs.setDrawerReloadWorkspace(true);
		// isWorkspace picks the key, so workspace icons and drawer icons keep separate
		// text-visibility settings.
		SettingsPreferences.savePreference(activity,
				activity.isWorkspace ? "jp.obtenor.app.ccpl.icon_text_visibility" : "jp.obtenor.app.ccpl.drawer_icon_text_visibility", isChecked);
	    // INVISIBLE rather than GONE keeps the rows' space, so the layout does not shift on
	    // toggle.
	    activity.findViewById(R.id.layout_icon_color).setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
		activity.findViewById(R.id.layout_text_size).setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
	}
}
