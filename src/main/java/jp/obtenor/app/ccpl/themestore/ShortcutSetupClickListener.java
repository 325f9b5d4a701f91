/*
 * Logs a shortcut-setup event and passes the dialog's themeId and setupType to the host's
 * openShortcutSetup. This listener does not dismiss the dialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class ShortcutSetupClickListener implements View.OnClickListener {
	final ShortcutSetupDialog owner;

	ShortcutSetupClickListener(ShortcutSetupDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AnalyticsTracker.trackEvent(owner.host, "Shortcut setup",
				"Shortcut setup");
		owner.host.openShortcutSetup(owner.themeId, owner.setupType);
	}
}
