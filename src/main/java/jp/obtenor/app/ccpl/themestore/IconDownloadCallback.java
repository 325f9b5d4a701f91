/*
 * ApiCallback bound to an IconDetailActivity; both its completion and failure methods return at
 * once, ignoring the result and the error code.
 */
package jp.obtenor.app.ccpl.themestore;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class IconDownloadCallback implements ApiCallback {
    final IconDetailActivity activity;

    IconDownloadCallback(IconDetailActivity iconDetailActivity) {
        activity = iconDetailActivity;
    }

    @Override
    public void onComplete(Object result) {
    }

    @Override
    public void onFailure(int code) {
    }
}
