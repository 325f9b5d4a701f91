/*
 * Sends a share action through WebApiCall under the "Share" group on a worker thread and posts the
 * outcome to the handler: ShareSuccessRunnable with the raw response, or ShareErrorRunnable with
 * whatever exception was thrown.
 */
package jp.obtenor.app.ccpl.themestore.download;

import android.app.ProgressDialog;
import android.os.Handler;

import java.util.HashMap;

import jp.obtenor.app.ccpl.webapi.WebApiCall;

class ShareRequestTask implements Runnable {
	final StoreApi store;
	final String action;
	final HashMap params;
	final Handler handler;
	final ProgressDialog dialog;
	final ApiCallback callback;

	ShareRequestTask(StoreApi store, String action, HashMap params,
			Handler handler, ProgressDialog dialog, ApiCallback callback) {
		this.store = store;
		this.action = action;
		this.params = params;
		this.handler = handler;
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			WebApiCall api = new WebApiCall("Share", action, params);
			String response = api.execute();
			// The response is passed on unparsed; no status field is checked here.
			handler.post(new ShareSuccessRunnable(this, response));
		} catch (Exception e) {
			handler.post(new ShareErrorRunnable(this, e));
		}
	}
}
