/*
 * Handles the outcome of the theme download started by DownloadClickListener. On success it logs
 * analytics, stores the id as the current theme, closes the dialog and applies the theme through
 * SelectThemeActivity. On failure it logs the status code and picks a reaction by code: a message
 * dialog whose buttons finish the activity, the default theme when offline, an error dialog, or a
 * generic connection error. Neither path does anything once the dialog fragment is detached.
 */
package jp.obtenor.app.ccpl.tutorial;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class DownloadCallback implements ApiCallback {
    final DownloadClickListener clickListener;

    DownloadCallback(DownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onComplete(Object result) {
        if (clickListener.firstThemeDialog.isAdded()) {
            AnalyticsTracker.trackEvent(clickListener.firstThemeDialog.getActivity(), "チュートリアル", "初期テーマDL完了", String.valueOf(clickListener.firstThemeDialog.detail.id));
            // The getFlag check gates the selection event, so once setFlag has stored the flag,
            // later successful downloads skip that event.
            if (!AnalyticsTracker.getFlag(clickListener.firstThemeDialog.getActivity(), "チュートリアル", "初期テーマ選択完了")) {
                AnalyticsTracker.trackEvent(clickListener.firstThemeDialog.getActivity(), "チュートリアル", "初期テーマ選択完了");
                AnalyticsTracker.setFlag(clickListener.firstThemeDialog.getActivity(), "チュートリアル", "初期テーマ選択完了");
            }
            ThemerPrefs.setCurrentTheme(String.valueOf(clickListener.firstThemeDialog.detail.id));
            // The dialog is dismissed before applyTheme, because applyTheme finishes the activity
            // that hosts it.
            if (clickListener.dialog != null && clickListener.dialog.isShowing()) {
                clickListener.dialog.dismiss();
            }
            ((SelectThemeActivity) clickListener.firstThemeDialog.getActivity()).applyTheme(clickListener.firstThemeDialog.detail.id + "");
        }
    }

    @Override
    public void onFailure(int statusCode) {
        if (clickListener.firstThemeDialog.isAdded()) {
            AnalyticsTracker.trackEvent(clickListener.firstThemeDialog.getActivity(), "Connection error", "Initial theme apply", String.valueOf(statusCode));
            AnalyticsTracker.trackEvent(clickListener.firstThemeDialog.getActivity(), "チュートリアル", "初期テーマDL失敗", String.valueOf(clickListener.firstThemeDialog.detail.id));
            // Status 10 shows the error_strage_is_full_other message with DownloadErrorListener,
            // so any button closes the activity. Status 4 applies "default" only when the last
            // theme-list request failed. Status 12 shows the SD card error. Every other code,
            // including 4 while connected, goes to showConnectionError.
            if (statusCode == 10) {
                ((SelectThemeActivity) clickListener.firstThemeDialog.getActivity()).showMessageDialog(clickListener.firstThemeDialog.getString(R.string.error_strage_is_full_other),
                        new DownloadErrorListener(this));
            } else if (statusCode == 4 && !((SelectThemeActivity) clickListener.firstThemeDialog.getActivity()).connected) {
                ((SelectThemeActivity) clickListener.firstThemeDialog.getActivity()).applyTheme("default");
            } else if (statusCode == 12) {
                ((SelectThemeActivity) clickListener.firstThemeDialog.getActivity()).showErrorDialog(clickListener.firstThemeDialog.getString(R.string.error_sdcard_is_not_ready));
            } else {
                ((SelectThemeActivity) clickListener.firstThemeDialog.getActivity()).showConnectionError(statusCode);
            }
        }
    }
}
