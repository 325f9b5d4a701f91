/*
 * Handles the MessageDialog right button: it calls onRight on the listener if one is set, then
 * dismisses the dialog either way.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener {

	final MessageDialog dialog;

	RightButtonClickListener(MessageDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (null != dialog.listener) {
			dialog.listener.onRight();
			dialog.dismiss();
		} else {
			dialog.dismiss();
		}
	}
}
