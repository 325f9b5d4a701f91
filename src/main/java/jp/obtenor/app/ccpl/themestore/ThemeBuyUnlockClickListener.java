/*
 * Unlock button of ThemeBuyDialog. One is created for each button, holding the unlock type that
 * button reports.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

/**
 * Closes the dialog and reports the unlock type the dialog was built with.
 */
class ThemeBuyUnlockClickListener implements View.OnClickListener {

	final ThemeBuyDialog owner;
	final String unlockType;
	
	ThemeBuyUnlockClickListener(ThemeBuyDialog owner, String unlockType) {
		this.owner = owner;
		this.unlockType = unlockType;
	}
	
	@Override
	public void onClick(View v) {
        // The dialog is dismissed first, so the listener runs with it already closed. A dialog
        // without a listener is simply closed.
        owner.dismiss();
        if (null != owner.listener) {
            // The type is the stored value or "unlock_share" when none was stored.
            owner.listener.onUnlock(unlockType);
        }
	}

}
