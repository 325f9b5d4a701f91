/*
 * Click handler that calls cancel, rather than dismiss, on the LoadingProgressDialog it was
 * created with.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final LoadingProgressDialog dialog;
	CancelClickListener(LoadingProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
}
