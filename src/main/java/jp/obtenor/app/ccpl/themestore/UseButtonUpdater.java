/*
 * Switches the wallpaper screen to its purchased state: marks the item purchased and the buy as
 * done, relabels the use button and gives it the blue background, then refreshes the premium
 * ribbon from the new state.
 */
package jp.obtenor.app.ccpl.themestore;

import android.widget.Button;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

class UseButtonUpdater implements Runnable {
    final WpDetailActivity activity;

    UseButtonUpdater(WpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isPurchased = true;
        ThemerPrefs.setBuyDone(true);
        Button useButton = (Button) activity.findViewById(R.id.btn_use_wp);
        useButton.setText(activity.getString(R.string.wp_use_this));
        useButton.setBackgroundResource(R.drawable.btn_blue_selector);
        activity.updatePremiumRibbon(activity.isPurchased, activity.hasFlag, activity.detail.discount, activity.detail.newLabel);
    }
}
