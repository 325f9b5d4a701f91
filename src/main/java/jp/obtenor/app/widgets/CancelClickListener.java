/*
 * Click handler for the cancel button of a ShortcutAddDialog; it only dismisses the dialog, so no
 * shortcut is added.
 */
package jp.obtenor.app.widgets;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ShortcutAddDialog dialog;

	CancelClickListener(ShortcutAddDialog shortcutAddDialog) {
        dialog = shortcutAddDialog;
	}

	@Override
	public void onClick(View v) {
        dialog.dismiss();
		
	}
}
