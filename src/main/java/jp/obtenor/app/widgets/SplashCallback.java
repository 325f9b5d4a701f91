/*
 * API callback for the splash screen whose success and failure handlers both ignore their result.
 */
package jp.obtenor.app.widgets;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class SplashCallback implements ApiCallback {
    final SplashActivity activity;

    SplashCallback(SplashActivity activity) {
        this.activity = activity;
    }

    public void onComplete(Object result) {
        return;
    }

    public void onFailure(int code) {
        return;
    }
}
