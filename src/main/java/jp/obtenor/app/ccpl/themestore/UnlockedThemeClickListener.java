/*
 * Opens the pickup theme's ThemeDetailActivity and finishes NotificationActivity, but only after
 * the activity has been marked handled.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.model.Terminal;

class UnlockedThemeClickListener implements View.OnClickListener {
	private final NotificationActivity activity;
	private final Terminal terminal;

	UnlockedThemeClickListener(NotificationActivity activity, Terminal terminal) {
		this.activity = activity;
		this.terminal = terminal;
	}

	@Override
	public void onClick(View v) {
		// SlideToggleClickListener sets handled on its first tap, so taps before the slide starts
		// are ignored.
		if (!activity.handled) {
			return;
		}
		activity.startActivity(ThemeDetailActivity.newIntent(activity,
				terminal.pickupTheme.themeId));
		activity.finish();
	}
}
