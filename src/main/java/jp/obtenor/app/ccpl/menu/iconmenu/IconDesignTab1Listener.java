/*
 * Tapping this view moves the design pager to page 0, the basic page.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

class IconDesignTab1Listener implements View.OnClickListener {

	final IconDesignActivity activity;

	IconDesignTab1Listener(IconDesignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pager.setCurrentItem(0);
	}
}
