/*
 * Opens a store search filtered by the tapped style, using the link index from bindStyles to pick
 * the Style from the same list. The search carries the activity's item type, the style id and its
 * display name. It starts with request code 219, so StoreDetailActivity finishes with OK when the
 * list returns OK.
 */
package jp.obtenor.app.ccpl.themestore;

import java.util.HashMap;
import java.util.List;

import jp.obtenor.app.ccpl.themestore.model.Style;
import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;

class StyleClickListener implements LinkClickListener {

    final StoreDetailActivity activity;
    /**
     * Raw list of Style objects; each element is cast to Style when read.
     */
    final List styles;

    StyleClickListener(StoreDetailActivity activity, List styles) {
        this.activity = activity;
        this.styles = styles;
    }

    @Override
    public void onLinkClick(int i) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("item_type", activity.itemType);
        params.put("style_id", String.valueOf(((Style) styles.get(i)).id));
        params.put("style_name", ThemeStyle.getNameById(activity.getResources(), (int) ((Style) styles.get(i)).id));
        activity.startActivityForResult(StoreListActivity.newSearchIntent(activity, params), 219);
    }
}
