/*
 * Handles the MessageDialog center button: it calls the listener's onCenter when one is set, then
 * dismisses the dialog either way.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class CenterButtonClickListener implements View.OnClickListener{

	final MessageDialog dialog;

	CenterButtonClickListener(MessageDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (null != dialog.listener) {
			dialog.listener.onCenter();
			dialog.dismiss();
		} else {
			dialog.dismiss();
		}
	}
}
