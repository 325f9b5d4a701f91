/*
 * Closes the review prompt dialog and does nothing else, unlike the finish button.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class ReviewDismissClickListener implements View.OnClickListener {
    final ReviewPromptDialog dialog;

    ReviewDismissClickListener(ReviewPromptDialog reviewDialog) {
        dialog = reviewDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
