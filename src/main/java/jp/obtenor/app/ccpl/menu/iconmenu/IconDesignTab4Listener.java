/*
 * Tapping this view moves the design pager to page 3, the design page.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

class IconDesignTab4Listener implements View.OnClickListener {

	final IconDesignActivity activity;

	IconDesignTab4Listener(IconDesignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pager.setCurrentItem(3);
	}
}
