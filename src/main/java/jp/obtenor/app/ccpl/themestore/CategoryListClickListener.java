/*
 * Click handler that opens the store search list, filtered to widgets in the same category as the
 * one shown. It takes the category key from the loaded detail and turns it into a display name
 * through WidgetCategory. It then starts the search screen for a result with request code 219.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;

class CategoryListClickListener implements View.OnClickListener {

	final WidgetDetailActivity activity;

	CategoryListClickListener(WidgetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		HashMap<String, String> searchExtra = new HashMap<String, String>();
		searchExtra.put("item_type", "widget");
		// The category comes from the first entry of sameCategoryWidgets, so the detail must be
		// loaded and that list must not be empty, or get(0) throws.
		searchExtra.put("widget_category_name",
				WidgetCategory.getNameByKey(
						activity.getResources(),
						activity.detail.sameCategoryWidgets
								.get(0).widgetCategory));
		activity.startActivityForResult(StoreListActivity.newSearchIntent(
				activity, searchExtra),
				219);
	}
	
}
