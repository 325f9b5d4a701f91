package jp.obtenor.app.widgets;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class SplashCallback implements ApiCallback {
    final SplashActivity activity;

    SplashCallback(SplashActivity a) {
        activity = a;
    }

    public void onComplete(Object obj) {
        return;
    }

    public void onFailure(int i) {
        return;
    }
}
