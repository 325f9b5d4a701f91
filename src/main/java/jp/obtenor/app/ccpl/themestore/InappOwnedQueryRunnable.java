/*
 * Fetches the owned in-app purchases from the store's billing service and posts the resulting
 * bundle to the handler, wrapped in RestorePurchasesRunnable. If the query throws, nothing is
 * posted.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Bundle;
import android.os.Handler;

class InappOwnedQueryRunnable implements Runnable {
  final ThemeStoreActivity store;
  final Handler handler;

  InappOwnedQueryRunnable(ThemeStoreActivity store, Handler handler) {
    this.store = store;
    this.handler = handler;
  }
  
  public void run() {
    try {
      Bundle bundle = this.store.billingService.getPurchases(3, this.store.getPackageName(), "inapp", (String) null);
      this.handler.post(new RestorePurchasesRunnable(this, bundle));
    } catch (Exception e) {
    }
  }
}
