/*
 * Saves the inverse of the checkbox as a preference, so checking it turns off the setting that
 * ConfirmClickListener reads before showing this finish dialog.
 */
package jp.obtenor.app.widgets;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ShortcutFinishDialog dialog;

	CheckedChangeListener(ShortcutFinishDialog shortcutFinishDialog) {
		dialog = shortcutFinishDialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ThemerPrefs.setAddShortcutDialogAllowed(!isChecked);
	}
}
