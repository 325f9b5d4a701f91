/*
 * Opens the show-off screen for the theme detail, launched from the notification activity, and
 * then finishes that activity. The start comes first so the notification activity is the launching
 * context.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;

class ShowOffClickListener implements View.OnClickListener {

    final NotificationActivity activity;
    final ThemeDetail detail;
    ShowOffClickListener(NotificationActivity activity, ThemeDetail detail){
        this.activity = activity;
        this.detail = detail;
    }


    @Override
    public void onClick(View v) {

        ShowOffActivity.start(activity, detail);
        activity.finish();
    }
}
