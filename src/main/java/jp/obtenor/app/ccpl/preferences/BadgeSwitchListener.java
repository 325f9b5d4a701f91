/*
 * Applies a badge switch change for the row it was built for. It updates BadgeStyle, saves the
 * flag in ThemerPrefs, then commits a reload marker through the activity's editor.
 */
package jp.obtenor.app.ccpl.preferences;

import android.widget.CompoundButton;

import jp.obtenor.app.widgets.BadgeStyle;
import jp.obtenor.app.widgets.ThemerPrefs;

class BadgeSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final int position;
	final BadgeSettingAdapter adapter;

	BadgeSwitchListener(BadgeSettingAdapter adap,
			int pos) {
		this.adapter = adap;
		this.position = pos;

	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (position == 0) {
			BadgeStyle.getInstance(adapter.setting).setBadgeVisible(isChecked);
			ThemerPrefs.setHomescreenBadge(isChecked);
			// commit writes synchronously. Position 0 sets a boolean marker, position 1 sets
			// drawer_reload_ui to 2, and any other position does nothing.
			adapter.setting.editor.putBoolean("drawer_reload_workspace",true).commit();
		}
		else if (position == 1) {
			BadgeStyle.getInstance(adapter.setting).setBadgeHighlighted(isChecked);
			ThemerPrefs.setAppDrawerBadge(isChecked);
			adapter.setting.editor.putInt("drawer_reload_ui", 2).commit();
		}
	}
}
