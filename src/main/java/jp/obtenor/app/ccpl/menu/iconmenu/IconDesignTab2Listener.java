/*
 * Tapping this view moves the design pager to page 1, the menu page.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

class IconDesignTab2Listener implements View.OnClickListener {

	final IconDesignActivity activity;

	IconDesignTab2Listener(IconDesignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pager.setCurrentItem(1);
	}
}
