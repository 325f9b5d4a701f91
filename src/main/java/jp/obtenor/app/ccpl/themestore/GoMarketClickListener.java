/*
 * Opens the market: page for this app's own package, falling back to the web store page, and then
 * dismisses RequestUpdateDialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The update dialog's button: opens this app's store page and closes the dialog.
 */
class GoMarketClickListener implements View.OnClickListener {
	final RequestUpdateDialog dialog;

	GoMarketClickListener(RequestUpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String packageName = dialog.activity.getPackageName();
		try {
			dialog.activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			// No installed app handled the market: URI, for example on a device without the store
			// app, so the https link opens instead.
			dialog.activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
		dialog.dismiss();
	}
}
