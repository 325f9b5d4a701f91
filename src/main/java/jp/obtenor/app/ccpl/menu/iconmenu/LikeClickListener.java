/*
 * Toggles the favourites filter. It flips the like button, swaps its icon, sets is_like to 1 or 0
 * in the search parameters and reloads from page one.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

import jp.obtenor.app.widgets.R;

class LikeClickListener implements View.OnClickListener {
	final IconMenuFragment fragment;
	LikeClickListener(IconMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
        fragment.likeButton.setSelected(!fragment.likeButton.isSelected());
        fragment.likeButton.setImageResource(fragment.likeButton.isSelected() ? R.drawable.sortlike_big_on : R.drawable.sortlike_big);
        fragment.searchParams.put("is_like", fragment.likeButton.isSelected() ? "1" : "0");
        // Because is_like changed, a request still pending no longer matches the saved parameters,
        // so loadMaterials marks its reply to be dropped.
        fragment.page = 1;
        fragment.loadMaterials();
	}
}
