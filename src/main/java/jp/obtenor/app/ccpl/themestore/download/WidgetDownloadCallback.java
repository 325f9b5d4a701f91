/*
 * Chains a second download onto an API call: when that call completes, its response is handed to a
 * new WidgetDownloadTask thread that fetches the widget file; on failure the dialog is closed and
 * the code is forwarded to the wrapped callback.
 */
package jp.obtenor.app.ccpl.themestore.download;

import android.app.ProgressDialog;
import android.os.Handler;

class WidgetDownloadCallback implements ApiCallback {
    final StoreApi store;
    final long themeId;
    final String widgetName;
    final Handler handler;
    final ProgressDialog dialog;
    final ApiCallback callback;

    WidgetDownloadCallback(StoreApi store, long themeId, String widgetName,
                           Handler handler, ProgressDialog dialog, ApiCallback callback) {
        this.store = store;
        this.themeId = themeId;
        this.widgetName = widgetName;
        this.handler = handler;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onComplete(Object response) {
        new Thread(new WidgetDownloadTask(this, response)).start();
    }

    @Override
    public void onFailure(int errorcode) {
        // Exceptions from dismiss or from the wrapped callback are swallowed here.
        try {
            dialog.dismiss();
            callback.onFailure(errorcode);
        } catch (Exception e) {

        }
    }
}
