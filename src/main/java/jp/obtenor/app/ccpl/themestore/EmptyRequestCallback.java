/*
 * An ApiCallback that drops the outcome of a request: success results and failure codes are both
 * ignored, so the caller gets no reaction either way.
 */
package jp.obtenor.app.ccpl.themestore;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class EmptyRequestCallback implements ApiCallback {
    final IconDetailActivity activity;

    EmptyRequestCallback(IconDetailActivity iconDetailActivity) {
        activity = iconDetailActivity;
    }

    @Override
    public void onComplete(Object result) {
    }

    @Override
    public void onFailure(int code) {
    }
}
