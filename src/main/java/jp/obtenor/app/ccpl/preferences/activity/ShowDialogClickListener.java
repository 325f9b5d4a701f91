/*
 * On click, opens a new ColorPickerDialog over the given IconEditActivity, using its fragment
 * manager and the tag "dialog".
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.view.View;

import jp.obtenor.app.ccpl.preferences.dialog.ColorPickerDialog;

class ShowDialogClickListener implements View.OnClickListener {

	final IconEditActivity activity;

	ShowDialogClickListener(IconEditActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		ColorPickerDialog pick = new ColorPickerDialog();
		pick.show(activity.getFragmentManager(), "dialog");

	}

}
