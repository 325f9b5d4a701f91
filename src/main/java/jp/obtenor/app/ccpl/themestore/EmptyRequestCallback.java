package jp.obtenor.app.ccpl.themestore;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class EmptyRequestCallback implements ApiCallback {
    final IconDetailActivity activity;

    EmptyRequestCallback(IconDetailActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onComplete(Object obj) {
    }

    @Override
    public void onFailure(int i) {
    }
}
