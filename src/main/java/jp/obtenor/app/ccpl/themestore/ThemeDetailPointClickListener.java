/*
 * Click handler that hands the activity's currently shown detail to useWidgetPack.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class ThemeDetailPointClickListener implements View.OnClickListener {
    final ThemeDetailActivity activity;

    ThemeDetailPointClickListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Detail is read at click time, and only a premium value of exactly 1 counts as true.
        activity.useWidgetPack(activity.detail.premium == 1,
                activity.detail.id, activity.detail.productId);
    }
}
