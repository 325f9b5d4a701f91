/*
 * Passes a tap to the review dialog's callback as onFeedbackClicked, reading the callback at click
 * time and doing nothing while it is null.
 */
package jp.obtenor.app.ccpl.notification;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {

    final ReviewOrderDialog dialog;

    FeedbackClickListener(ReviewOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onFeedbackClicked();
        }
    }
}
