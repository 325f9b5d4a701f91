/*
 * Button on the wallpaper detail screen that opens the store list of wallpapers in the wallpaper's
 * first style, returning through request code 219.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;

/**
 * Call back for search similar styles button.
 */
class WpSameStyleClickListener implements View.OnClickListener {
    final WpDetailActivity activity;
    WpSameStyleClickListener(WpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Needs detail.styles to hold at least one entry, because the first style names the
        // search.
        String str = ThemeStyle.getNameById(activity.getResources(), (int) activity.detail.styles.get(0).id);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("item_type", "wp");
        // Both branches send the first style; only several styles add same_style_id. For example,
        // styles [3, 7] on wallpaper 12 send style_id=3 and same_style_id=12.
        if (activity.detail.styles.size() == 1) {
            params.put("style_id", Long.toString(activity.detail.styles.get(0).id));
            params.put("style_name", str);
        } else {
            params.put("style_id", Long.toString(activity.detail.styles.get(0).id));
            params.put("style_name", str);
            params.put("same_style_id", String.valueOf(activity.detail.themeId));
        }
        Intent searchIntent = StoreListActivity.newSearchIntent(activity, params);
        activity.startActivityForResult(searchIntent, 219);
    }
}
