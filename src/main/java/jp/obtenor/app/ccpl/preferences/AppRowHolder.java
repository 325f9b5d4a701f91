/*
 * Caches one app row's label, icon and switch views so a recycled row skips findViewById.
 */
package jp.obtenor.app.ccpl.preferences;

import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

class AppRowHolder {
	TextView label;
	ImageView icon;
	Switch toggle;
	final AppBadgeAdapter adapter;

	AppRowHolder(AppBadgeAdapter adap) {
		this.adapter = adap;
	}
}
