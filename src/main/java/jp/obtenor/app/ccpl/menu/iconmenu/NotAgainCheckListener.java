/*
 * Stores the inverse of the "not again" checkbox as the icon-update popup preference: checked
 * means the popup is no longer allowed. It reads the checkbox it was given, which is the same
 * widget it listens to.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import jp.obtenor.app.widgets.ThemerPrefs;

class NotAgainCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ShortcutFinishDialog dialog;
	final CheckBox checkBox;

	NotAgainCheckListener(ShortcutFinishDialog dialog, CheckBox checkBox) {
		this.dialog = dialog;
		this.checkBox = checkBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		ThemerPrefs.setIconUpdatePopupAllowed(!checkBox
				.isChecked());
	}
}
