/*
 * Starts the intent built by StoreListActivity.newCampaignIntent from the unlock dialog's host. It
 * then closes the dialog if it is still attached.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;

class SeeOthersClickListener implements View.OnClickListener {
	final UnlockThemeDialog dialog;

	SeeOthersClickListener(UnlockThemeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.startActivity(StoreListActivity.newCampaignIntent(dialog.host));
		if (dialog.isAdded()) {
			dialog.dismiss();
		}
	}
}
