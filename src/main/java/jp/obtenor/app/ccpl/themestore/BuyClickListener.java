/*
 * Handles the buy button of a ThemeBuyDialog in normal mode: it dismisses the dialog first, then
 * calls onBuy if a listener is set.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class BuyClickListener implements View.OnClickListener{

	final ThemeBuyDialog owner;

	BuyClickListener(ThemeBuyDialog owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();

		if (null != owner.listener) {
			owner.listener.onBuy();
		}
	}
}
