/*
 * Opens AppBadgeSettingActivity when the by-app badge row is tapped, using the settings activity
 * as the Intent's context.
 */
package jp.obtenor.app.ccpl.preferences;

import android.content.Intent;
import android.view.View;

class OpenAppBadgeSettingListener implements View.OnClickListener {

	final BadgeSettingAdapter adapter;

	OpenAppBadgeSettingListener(BadgeSettingAdapter adap) {
		this.adapter = adap;
	}

	@Override
	public void onClick(View v) {
		adapter.setting.startActivity(new Intent(adapter.setting, AppBadgeSettingActivity.class));

	}
}
