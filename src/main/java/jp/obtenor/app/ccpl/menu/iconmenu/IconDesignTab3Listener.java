/*
 * Tapping this view moves the design pager to page 2, the material page.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

class IconDesignTab3Listener implements View.OnClickListener {

	final IconDesignActivity activity;

	IconDesignTab3Listener(IconDesignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pager.setCurrentItem(2);
	}
}
