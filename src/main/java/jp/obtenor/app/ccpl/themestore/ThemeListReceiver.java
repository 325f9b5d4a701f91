package jp.obtenor.app.ccpl.themestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ThemeListReceiver extends BroadcastReceiver {
    final AppPageFragment owner;

    ThemeListReceiver(AppPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.reloadIconAds();
        owner.adapter.notifyDataSetChanged();
    }
}
