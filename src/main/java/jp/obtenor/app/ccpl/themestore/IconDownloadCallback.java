package jp.obtenor.app.ccpl.themestore;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

/**
 * Answer of the server's download count for an icon taken from the cached theme; the icon itself
 * is applied from the cache whatever the answer.
 */
class IconDownloadCallback implements ApiCallback {
    final IconDetailActivity activity;

    IconDownloadCallback(IconDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object result) {
        ThemerPrefs.setDownloadDone(true);
    }

    @Override
    public void onFailure(int code) {
        DebugLog.log("IconDownloadCallback", "download not counted: " + code);
    }
}
