package jp.obtenor.app.ccpl.notification;

import android.content.Intent;
import android.net.Uri;

import jp.obtenor.app.widgets.ThemerPrefs;

/**
 * Handles the review request dialog: the market button opens this app's store page, the feedback
 * button the inquiry mail. Every dismissal finishes the popup activity through onDismissed.
 */
class ExitDialogListener implements ReviewOrderCallback {
	final NotificationPopupActivity activity;
	final ReviewOrderDialog dialog;

	ExitDialogListener(NotificationPopupActivity activity, ReviewOrderDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onMarketClicked() {
		ThemerPrefs.markReview();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		dialog.dismiss();
	}

	@Override
	public void onFeedbackClicked() {
		activity.sendInquiryEmail();
		dialog.dismiss();
	}

	@Override
	public void onDismissed() {
		activity.finishActivity();
	}
}
