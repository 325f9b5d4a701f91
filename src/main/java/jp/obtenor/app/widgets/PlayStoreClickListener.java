/*
 * Launches an activity of the app-market category through the launcher's startActivitySafely,
 * passing the tapped view and the text "app market".
 */
package jp.obtenor.app.widgets;

import android.content.Intent;
import android.view.View;

/**
 * Tap on the drawer's store button: opens the app market.
 */
class PlayStoreClickListener implements View.OnClickListener {
	final AppDrawHeader header;

	PlayStoreClickListener(AppDrawHeader header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		header.launcher.startActivitySafely(v, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_APP_MARKET), "app market");
	}
}
