/*
 * Click listener that delegates to showNotificationPopup4 on the held TestSelectActivity; it keeps
 * no other state.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class TestActionOneListener implements View.OnClickListener {
	final TestSelectActivity activity;
	TestActionOneListener(final TestSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showNotificationPopup4();
	}
}
