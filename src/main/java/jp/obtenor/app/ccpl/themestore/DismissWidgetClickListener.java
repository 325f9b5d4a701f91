/*
 * Cancel-button handler that just dismisses the single-widget confirmation dialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class DismissWidgetClickListener implements View.OnClickListener {

	final ConfirmWidgetDialog dialog;

	DismissWidgetClickListener(ConfirmWidgetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
