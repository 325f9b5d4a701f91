package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
	final ShortcutFinishDialog dialog;

	DismissClickListener2(ShortcutFinishDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Closes the finish dialog.
		dialog.dismiss();
	}
}
