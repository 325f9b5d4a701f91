/*
 * Click listener that delegates to showNotificationPopup3 on the held TestSelectActivity; it keeps
 * no other state.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class TestActionThreeListener implements View.OnClickListener {
	final TestSelectActivity activity;
	TestActionThreeListener(final TestSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showNotificationPopup3();
	}
}
