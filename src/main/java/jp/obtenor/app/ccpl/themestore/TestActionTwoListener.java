/*
 * Click listener that delegates to showNotificationPopup1 on the held TestSelectActivity; it keeps
 * no other state.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class TestActionTwoListener implements View.OnClickListener {
	final TestSelectActivity activity;
	TestActionTwoListener(final TestSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showNotificationPopup1();
	}
}
