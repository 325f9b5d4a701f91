package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;
import android.widget.CheckBox;

class ShortcutFinishNotAgainClickListener implements View.OnClickListener {
	final ShortcutFinishDialog dialog;
	final CheckBox checkBox;

	ShortcutFinishNotAgainClickListener(ShortcutFinishDialog dialog, CheckBox checkBox) {
		this.dialog = dialog;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		// Toggling the box fires its change listener, so the preference follows.
		checkBox.setChecked(!checkBox.isChecked());
	}
}
