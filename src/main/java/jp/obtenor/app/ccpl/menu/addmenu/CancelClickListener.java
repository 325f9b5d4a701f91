/*
 * Cancel button handler that ends AddActivity with RESULT_CANCELED, so the caller receives no
 * shortcut.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final AddActivity activity;

	CancelClickListener(AddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
