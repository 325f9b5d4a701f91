/*
 * On click, asks the detail activity to use the current theme as a widget pack, passing whether
 * premium equals 1, plus its id and product id.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class ThemeDetailClickListener2 implements View.OnClickListener {
    final ThemeDetailActivity activity;

    ThemeDetailClickListener2(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.useWidgetPack(activity.detail.premium == 1,
                activity.detail.id, activity.detail.productId);
    }
}
