/*
 * Receives each theme-list response requested by loadThemes. Success marks the activity connected
 * and passes the JSON on. Failure marks it disconnected and passes null, which builds the offline
 * list. The first-display event fires only while pageNumber is still 1, because onThemesLoaded
 * increments it. Exceptions are swallowed, so one thrown inside onThemesLoaded before its last
 * line leaves loading5 true and blocks later loads.
 */
package jp.obtenor.app.ccpl.tutorial;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class ThemeListCallback implements ApiCallback {
    final SelectThemeActivity activity;

    ThemeListCallback(SelectThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object result) {
        try {
            activity.connected = true;
            if (activity.pageNumber == 1) {
                AnalyticsTracker.trackEvent(activity, "チュートリアル", "初期テーマ表示(通信あり)");
            }
            activity.onThemesLoaded((String) result);
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(int statusCode) {
        DebugLog.log("status", String.valueOf(statusCode));
        try {
            activity.connected = false;
            if (activity.pageNumber == 1) {
                AnalyticsTracker.trackEvent(activity, "チュートリアル", "初期テーマ表示(通信なし)");
            }
            activity.onThemesLoaded(null);
        } catch (Exception e) {
        }
    }
}
