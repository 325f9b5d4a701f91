package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

class ShortcutFinishDismissClickListener implements View.OnClickListener {
	final ShortcutFinishDialog dialog;

	ShortcutFinishDismissClickListener(ShortcutFinishDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Closes the finish dialog.
		dialog.dismiss();
	}
}
