/*
 * Dialog click listener whose onClick does nothing, for buttons that need no action beyond the
 * dialog's own handling.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final TestSelectActivity activity;
	NoOpDialogListener(final TestSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//nothing
	}
}
