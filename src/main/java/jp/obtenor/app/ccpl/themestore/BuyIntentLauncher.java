/*
 * Runs on the handler's thread with the bundle from the billing service's buy-intent request. When
 * the response code equals ThemeStoreActivity.TYPE_0, it launches the purchase flow, and the
 * result returns to the store activity under request code 1021.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import jp.obtenor.app.ccpl.log.DebugLog;

class BuyIntentLauncher implements Runnable {
  final PremiumBuyIntentRunnable buyRunnable;
  final Bundle response;

  BuyIntentLauncher(PremiumBuyIntentRunnable buyRunnable, Bundle response) {
    this.buyRunnable = buyRunnable;
    this.response = response;
  }

  @Override
  public void run() {
    int responseCode = this.response.getInt("RESPONSE_CODE");
    DebugLog.log("CCPL", "[item purchase] responseCode:" + responseCode);
    if (responseCode == ThemeStoreActivity.TYPE_0) {
      PendingIntent pendingIntent = (PendingIntent)this.response.getParcelable("BUY_INTENT");
      try {
	// The fill-in intent is empty and all three flag arguments are 0; an exception from the launch
	// is ignored, so no purchase screen appears.
	this.buyRunnable.store.startIntentSenderForResult(pendingIntent.getIntentSender(), 1021, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
      }
      catch (Exception e) {
      }
    }
  }
}
