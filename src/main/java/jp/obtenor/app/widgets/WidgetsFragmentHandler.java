/*
 * Handles message 0 by refreshing the fragment's adapter, skipping it while the adapter is still
 * null before onActivityCreated; other message codes are ignored.
 */
package jp.obtenor.app.widgets;

import android.os.Handler;
import android.os.Message;

class WidgetsFragmentHandler extends Handler {
    final WidgetsCustomizeFragment fragment;
    
    WidgetsFragmentHandler(WidgetsCustomizeFragment f){
        fragment = f;
    }
    
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if(fragment.adapter != null) {
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}
}
