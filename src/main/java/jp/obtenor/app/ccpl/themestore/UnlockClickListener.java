/*
 * Handles the unlock button. In review mode it opens this app's store page, saves the unlock for
 * the theme and logs it. Otherwise it opens ShowOffActivity with the theme detail and the unlock
 * flag. Either way the dialog then closes if still attached.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class UnlockClickListener implements View.OnClickListener {
	final UnlockThemeDialog dialog;

	UnlockClickListener(UnlockThemeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isReview) {
			try {
				dialog.host.startActivityForResult(new Intent(
						Intent.ACTION_VIEW, Uri
								.parse("market://details?id="
										+ dialog.host.getPackageName()))
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
						1988);
			} catch (ActivityNotFoundException anfe) {
				dialog.host.startActivityForResult(new Intent(
						Intent.ACTION_VIEW, Uri
								.parse("http://play.google.com/store/apps/details?id="
										+ dialog.host.getPackageName()))
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
						1988);
			}
			// The unlock is saved right after the store page is started, whatever the user does
			// there.
			UnlockManager.saveUnlock(dialog.themeId, dialog.isReview);
			AnalyticsTracker.trackEvent(dialog.host, "レビュー施策",
					String.valueOf(dialog.themeId));
		} else {
			ShowOffActivity.startWithUnlockFlag(dialog.host, dialog.detail, true);
		}
		if (dialog.isAdded()) {
			dialog.dismiss();
		}
	}
}
