/*
 * Close button of ThemeBuyDialog. It dismisses the dialog and, unlike the unlock button, never
 * calls the dialog's listener.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

/**
 * Closes the purchase dialog without notifying the listener.
 */
class ThemeBuyCloseClickListener implements View.OnClickListener{
	final ThemeBuyDialog owner;

	ThemeBuyCloseClickListener(ThemeBuyDialog owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}

}
