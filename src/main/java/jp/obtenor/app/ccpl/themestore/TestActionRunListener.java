/*
 * Click listener that calls isDialogShowing on the held TestSelectActivity and does nothing else.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class TestActionRunListener implements View.OnClickListener {
	final TestSelectActivity activity;
	TestActionRunListener(final TestSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.isDialogShowing();
	}
}
