/*
 * Broadcast receiver that reloads the fragment's app list on every broadcast it gets, ignoring the
 * intent's content.
 */
package jp.obtenor.app.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppsChangedReceiver extends BroadcastReceiver {
    final AllAppsFragment fragment;

    AppsChangedReceiver(AllAppsFragment fragment) {
    	super();
		this.fragment = fragment;
	}

	@Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshAppList();
    }
}
