/*
 * Starts a theme search for the current theme's first style. It builds query parameters, gets a
 * search intent from StoreListActivity and starts it for a result with request code 219.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;

class SameStyleClickListener implements View.OnClickListener {
    final ThemeDetailActivity activity;

    SameStyleClickListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // styles must hold at least one entry. The long style id is narrowed to int for the name
        // lookup.
        String styleName = ThemeStyle.getNameById(
                activity.getResources(),
                (int) activity.detail.styles.get(0).id);
        HashMap<String, String> map = new HashMap<>();//条件生成QUERY
        map.put("item_type", "theme");
        // With one style, the search uses that style alone. With several, same_style_id also
        // carries the theme id, while style_id and style_name still come from the first style
        // only.
        if (activity.detail.styles.size() == 1) {
            map.put("style_id", Long.toString(activity.detail.styles.get(0).id));
            map.put("style_name", styleName);
        } else {
            map.put("same_style_id", String.valueOf(activity.detail.id));
            map.put("style_id", Long.toString(activity.detail.styles.get(0).id));
            map.put("style_name", styleName);
        }
        Intent intent = StoreListActivity.newSearchIntent(activity,map);
        activity.startActivityForResult(intent, 219);
    }
}
