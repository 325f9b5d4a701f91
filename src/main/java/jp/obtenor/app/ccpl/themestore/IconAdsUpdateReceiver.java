/*
 * Receiver owned by AppPageFragment: on any broadcast it reloads the icon ads, then tells the
 * fragment's adapter to redraw its list.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class IconAdsUpdateReceiver extends BroadcastReceiver {
    final AppPageFragment owner;

    IconAdsUpdateReceiver(AppPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.reloadIconAds();
        owner.adapter.notifyDataSetChanged();
    }
}
