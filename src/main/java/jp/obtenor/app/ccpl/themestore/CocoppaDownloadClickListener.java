/*
 * Opens a store page for the companion app through UriUtil from the dialog's host, then closes the
 * dialog. The three possible URLs differ only in the campaign tag of the referrer, chosen by the
 * dialog's source.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.store.UriUtil;

class CocoppaDownloadClickListener implements View.OnClickListener {
	final CocoppaDialog dialog;

	CocoppaDownloadClickListener(CocoppaDialog cocoppaDialog) {
		dialog = cocoppaDialog;
	}

	@Override
	public void onClick(View v) {
		// The sources "icon" and "wp" each get their own tag; anything else, such as "homescreen",
		// falls to the last branch.
		if(dialog.source.equals("icon")) {
			UriUtil
			.openUri(
					dialog.host,
					"default",
					"https://play.google.com/store/apps/details?id=com.example.companion&referrer=utm_source%3Dccph%26utm_campaign%3Dstoreiconsearch");
		}
		else if(dialog.source.equals("wp")) {
			UriUtil
			.openUri(
					dialog.host,
					"default",
					"https://play.google.com/store/apps/details?id=com.example.companion&referrer=utm_source%3Dccph%26utm_campaign%3Dstorewpsearch");
		}
		else {
			UriUtil
			.openUri(
					dialog.host,
					"default",
					"https://play.google.com/store/apps/details?id=com.example.companion&referrer=utm_source%3Dccph%26utm_campaign%3Dlounge");
		}
		
		// isAdded guards dismiss against a dialog that is no longer attached to its activity.
		if(dialog.isAdded()) {
			dialog.dismiss();
		}
	}

}
