/*
 * Sends message 0 to the fragment's handler, which refreshes the adapter on its own thread.
 */
package jp.obtenor.app.widgets;

class NotifyAdapterRunnable implements Runnable {
    final WidgetsCustomizeFragment fragment;
    
    NotifyAdapterRunnable(WidgetsCustomizeFragment f) {
       fragment = f;
    }
    
	@Override
	public void run() {
		fragment.handler.sendEmptyMessage(0);
	}
}
