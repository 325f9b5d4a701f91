/*
 * Cancel-button handler that just dismisses the pack confirmation dialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class DismissPackClickListener implements View.OnClickListener {

	final ConfirmPackDialog dialog;

	DismissPackClickListener(ConfirmPackDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
