/*
 * Toggles the "is_download" filter in the user dialog's shared params, then submits and closes the
 * dialog; switching it on, from absent or "0", also sets "is_like" to "0".
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
	final UserFloatDialogFragment dialog;
	DownloadClickListener(UserFloatDialogFragment dialog) {
	  this.dialog = dialog;
	}
	public void onClick(View v) {
		if (!dialog.params.containsKey("is_download")) {
			dialog.params.put("is_like", "0");
			dialog.params.put("is_download", "1");
		} else {
			if (dialog.params.get("is_download").equals("0")) {
				dialog.params.put("is_like", "0");
			}
			// Flips "1" to "0" and any other value to "1".
			dialog.params.put("is_download",
					dialog.params.get("is_download").equals("1") ? "0" : "1");
		}
		dialog.submitAndDismiss();
	}
}
