/*
 * Click handler for the finish button of ShortcutFinishDialog; it closes the dialog without
 * opening icon design.
 */
package jp.obtenor.app.widgets;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final ShortcutFinishDialog dialog;

	FinishClickListener(ShortcutFinishDialog shortcutFinishDialog) {
		dialog = shortcutFinishDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
