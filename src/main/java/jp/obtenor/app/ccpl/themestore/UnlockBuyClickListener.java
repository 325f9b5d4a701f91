/*
 * Handles the buy button. It calls onStop on the host's unlock callback when one is set, then
 * closes the dialog if it is still attached.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class UnlockBuyClickListener implements View.OnClickListener {
	final UnlockThemeDialog dialog;

	UnlockBuyClickListener(UnlockThemeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.host.unlockCallback != null) {
			dialog.host.unlockCallback.onStop();
		}
		if (dialog.isAdded()) {
			dialog.dismiss();
		}
	}

}
