/*
 * ApiCallback that receives the widget detail JSON for WidgetDetailActivity. On success it parses
 * the JSON into the activity's detail and sets the premium, campaign and unlock state. A premium
 * item then goes on to bind billing with a PurchaseResultCallback; a free item goes straight to
 * isDialogShowing. Parse and later failures show connection errors with distinct codes.
 */
package jp.obtenor.app.ccpl.themestore;

import com.google.gson.Gson;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.WidgetDetail;
import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.log.DebugLog;

class WidgetDetailLoadCallback implements ApiCallback {

	final WidgetDetailActivity activity;

	WidgetDetailLoadCallback(WidgetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object data) {
		try {
			Gson gson = new Gson();
			// A malformed body shows error 3 and returns before any flag is changed.
			try {
				activity.detail = gson.fromJson((String) data, WidgetDetail.class);
			} catch (Exception e) {
				activity.showConnectionError(3);
				return;
			}
			// Gson returns null for a null string, so a null response reaches here with a null
			// detail; the throw lands in the outer catch, which shows error 11.
			activity.isPremium = activity.detail.premium == 1 ? true : false;
			activity.campaign = UnlockManager.getUnlockState(activity.detail.campaign, activity.detail.themeId);
			activity.hasFlag = UnlockManager.isUnlocked(activity.detail.campaign);
			// Passed into the billing listener together with this callback.
			boolean isPurchasedByPoint = activity.detail.isPurchasedByPoint == 1 ? true
					: false;
			
			if (activity.isPremium) {
				activity.bindBillingService(new PurchaseResultCallback(this, isPurchasedByPoint));
			} else {
				activity.isDialogShowing();
			}
		} catch (Exception err) {
			DebugLog.log("error", err.toString());
			activity.showConnectionError(11);
		}
	}

	@Override
	public void onFailure(int errorType) {
		// The loader's own error type is shown unchanged.
		activity.showConnectionError(errorType);
	}
	
}
