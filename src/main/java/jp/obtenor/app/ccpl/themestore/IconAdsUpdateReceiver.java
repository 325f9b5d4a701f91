package jp.obtenor.app.ccpl.themestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The promoted-app list changed (MSG_ICONADDS_UPDATE): reloads the page's list and redraws it.
 */
class IconAdsUpdateReceiver extends BroadcastReceiver {
	final AppPageFragment fragment;

	IconAdsUpdateReceiver(AppPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.reloadIconAds();
		if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
