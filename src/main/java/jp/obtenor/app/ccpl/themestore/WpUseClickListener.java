/*
 * Handles the use button: a premium wallpaper not yet purchased only dismisses the activity's
 * dialog, while any other logs an analytics event and opens UseConfirmDialog. currentTitle is set
 * in both cases.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

/**
 * Click listener for Use button click.
 */
class WpUseClickListener implements View.OnClickListener {
    final WpDetailActivity activity;

    WpUseClickListener(WpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentTitle = "Store - Use this wallpaper";
        if (activity.isPremium && !activity.isPurchased) {
            activity.dismissDialog();
        } else {
            AnalyticsTracker.trackEvent(activity, "ストア内「UseThis」", "壁紙");
            new UseConfirmDialog(this).show(activity.getFragmentManager(), "dialog");
        }
    }
}
