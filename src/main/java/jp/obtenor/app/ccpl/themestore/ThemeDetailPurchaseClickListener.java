/*
 * Click handler that hands the activity's currently shown detail to useTheme.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class ThemeDetailPurchaseClickListener implements View.OnClickListener {
    final ThemeDetailActivity activity;

    ThemeDetailPurchaseClickListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Detail is read at click time, and only a premium value of exactly 1 counts as true.
        activity.useTheme(activity.detail.premium == 1,
                activity.detail.id, activity.detail.productId);
    }
}
