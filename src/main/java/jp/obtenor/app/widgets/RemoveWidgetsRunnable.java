/*
 * Posted to the fragment's handler for removed apps: it drops their entries from widgets, then
 * queues message 0 so the adapter refreshes afterwards.
 */
package jp.obtenor.app.widgets;

import java.util.ArrayList;

class RemoveWidgetsRunnable implements Runnable {
    final WidgetsCustomizeFragment fragment;
    final ArrayList widgets;
    
   RemoveWidgetsRunnable(WidgetsCustomizeFragment f, ArrayList list) {
       fragment = f;
       widgets = list;
    }
    
	@Override
	public void run() {
		fragment.removeWidgets(widgets);
		fragment.handler.sendEmptyMessage(0);
	}
}
