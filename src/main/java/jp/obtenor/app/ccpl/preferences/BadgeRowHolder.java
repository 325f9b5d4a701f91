/*
 * Caches one settings row's title and switch so a recycled row skips findViewById.
 */
package jp.obtenor.app.ccpl.preferences;

import android.widget.Switch;
import android.widget.TextView;

class BadgeRowHolder {
	TextView title;
	Switch toggle;
	final BadgeSettingAdapter adapter;

	BadgeRowHolder(BadgeSettingAdapter setting) {
		this.adapter = setting;
	}
}
