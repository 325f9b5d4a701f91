/*
 * Static helper, not an Activity subclass. It opens the store list filtered to a theme's first
 * style and returns its result to the detail screen.
 */
package jp.obtenor.app.ccpl.themestore;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;
import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;

/**
 * The store's theme lists, shown by StoreListActivity.
 */
public class ThemeListActivity {

	/**
	 * Opens the themes of the same style as the given theme (its first style; with several styles
	 * the theme id goes along as same_style_id). A theme without styles opens nothing.
	 */
	public static void startRelatedTheme(ThemeDetailActivity activity, ThemeDetail detail) {
		if (detail.styles == null || detail.styles.isEmpty()) {
			return;
		}
		long styleId = detail.styles.get(0).id;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("item_type", "theme");
		params.put("style_id", Long.toString(styleId));
		params.put("style_name", ThemeStyle.getNameById(activity.getResources(), (int) styleId));
		if (detail.styles.size() > 1) {
			// For example, theme 42 with styles [5, 9] sends style_id=5 and same_style_id=42; with
			// only [5], same_style_id is left out.
			params.put("same_style_id", String.valueOf(detail.id));
		}
		// 219 is the request code the detail activity receives in onActivityResult when the list
		// closes.
		activity.startActivityForResult(StoreListActivity.newSearchIntent(activity, params), 219);
	}
}
