/*
 * Purchase listener for WidgetDetailActivity. On start it marks the item purchased, stores the
 * product id and the buy-done flag in ThemerPrefs, and posts the activity's refreshRunnable to run
 * after 500 ms. Its stop callback does nothing.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Handler;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;

class WidgetPurchaseCallback implements StartStopListener {

	final WidgetDetailActivity activity;

	WidgetPurchaseCallback(WidgetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		try {
			// Set before the prefs writes, so it stays true even if a later step throws into the
			// catch.
			activity.isPurchased = true;
			ThemerPrefs.addProductId(activity.detail.productId);
			ThemerPrefs.setBuyDone(true);
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one, such as the main thread.
			new Handler().postDelayed(activity.refreshRunnable, 500L);
		} catch (Exception e) {
			DebugLog.logError("CCPL", "Purchase Item Error", e);
		}
	}

	@Override
	public void onStop() {
	}
	
}
