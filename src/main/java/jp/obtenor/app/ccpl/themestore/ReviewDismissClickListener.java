package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class ReviewDismissClickListener implements View.OnClickListener {
    final ReviewPromptDialog dialog;

    ReviewDismissClickListener(ReviewPromptDialog dialog1) {
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
