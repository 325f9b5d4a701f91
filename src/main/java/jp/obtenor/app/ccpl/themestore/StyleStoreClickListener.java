/*
 * Opens the store search list for icons in the shown icon's first style. The first style's id and
 * name are always sent, and when the icon has more than one style the theme id is also sent as
 * same_style_id. The styles list must be non-empty, because get(0) runs first.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;

class StyleStoreClickListener implements View.OnClickListener {
    final IconDetailActivity activity;

    StyleStoreClickListener(IconDetailActivity iconDetailActivity) {
        activity = iconDetailActivity;
    }

    @Override
    public void onClick(View view) {
        String styleName = ThemeStyle.getNameById(activity.getResources(), (int) activity.iconDetail.styles.get(0).id);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("item_type", "icon");
        if (activity.iconDetail.styles.size() == 1) {
            params.put("style_id", Long.toString(activity.iconDetail.styles.get(0).id));
            params.put("style_name", styleName);
        } else {
            params.put("style_id", Long.toString(activity.iconDetail.styles.get(0).id));
            params.put("style_name", styleName);
            params.put("same_style_id", String.valueOf(activity.iconDetail.themeId));
        }
        activity.startActivityForResult(StoreListActivity.newSearchIntent(activity, params), 219);
    }
}
