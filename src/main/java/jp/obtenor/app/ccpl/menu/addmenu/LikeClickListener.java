/*
 * Toggles the favourites filter of the widget list and starts a new search. The button's selected
 * state drives both its image and the "is_like" search parameter.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.view.View;

import jp.obtenor.app.widgets.R;

class LikeClickListener implements View.OnClickListener {
	final WidgetListFragment parent;

	LikeClickListener(WidgetListFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		parent.likeButton.setSelected(!parent.likeButton.isSelected());
		parent.likeButton
				.setImageResource(parent.likeButton.isSelected() ? R.drawable.sortlike_big_on
						: R.drawable.sortlike_big);

		// The value "1" also makes appendMaterials show the tap-to-like hint when the result is
		// empty.
		parent.searchParams.put("is_like",
				parent.likeButton.isSelected() ? "1" : "0");

		// Page 1 makes loadNextPage clear the list before it requests.
		parent.pageNumber = 1;
		parent.loadNextPage();
	}
}
