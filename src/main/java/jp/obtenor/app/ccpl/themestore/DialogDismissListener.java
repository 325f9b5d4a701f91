/*
 * Click handler that only dismisses its RequestUpdateDialog; that dialog uses it for its cancel
 * button.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final RequestUpdateDialog dialog;

	DialogDismissListener(RequestUpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
