/*
 * Click handler that opens the store search for widgets sharing this item's style. The first
 * style's id is looked up to a display name, and the request is started for a result with code
 * 219. With exactly one style the search uses that style alone; with several it also passes the
 * theme id as same_style_id.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;

class StyleListClickListener implements View.OnClickListener {

	final WidgetDetailActivity activity;

	StyleListClickListener(WidgetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Requires a loaded detail with at least one style; the long id is narrowed to int for the
		// name lookup.
		String styleName = ThemeStyle.getNameById(
				activity.getResources(),
				(int) activity.detail.styles.get(0).id);

		HashMap<String, String> searchExtra = new HashMap<String, String>();
		searchExtra.put("item_type", "widget");

		// Both branches send the first style's id and name; the multi-style case differs only by
		// the extra same_style_id key.
		if (activity.detail.styles.size() == 1) {
			searchExtra.put("style_id", Long.toString(
					activity.detail.styles.get(0).id));
			searchExtra.put("style_name", styleName);
		} else {
			searchExtra.put("same_style_id",
					String.valueOf(activity.detail.themeId));
			searchExtra.put("style_id", Long.toString(
					activity.detail.styles.get(0).id));
			searchExtra.put("style_name", styleName);
		}
		activity.startActivityForResult(StoreListActivity.newSearchIntent(
				activity, searchExtra),
				219);
	}
	
}
