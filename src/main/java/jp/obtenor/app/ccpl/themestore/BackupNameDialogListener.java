/*
 * When the dialog button is pressed, reads the typed text and returns it as the doBackup extra of
 * an OK result, then finishes the activity; an empty field sends an empty string.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

class BackupNameDialogListener implements DialogInterface.OnClickListener {
	final TestSelectActivity activity;
	final EditText input;
	BackupNameDialogListener(final TestSelectActivity activity,
			final EditText input) {
		this.activity = activity;
		this.input = input;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = input.getText().toString();
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("doBackup", name));
		activity.finish();
	}
}
