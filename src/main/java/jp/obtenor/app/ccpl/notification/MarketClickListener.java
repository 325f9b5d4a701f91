package jp.obtenor.app.ccpl.notification;

import android.view.View;

import jp.obtenor.app.widgets.ThemerPrefs;

class MarketClickListener implements View.OnClickListener {

    final ReviewOrderDialog dialog;

    MarketClickListener(ReviewOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            // Re-allows the review popup even if "not again" was ticked, but only when a callback
            // is set.
            ThemerPrefs.setReviewPopupAllowed(true);
            dialog.callback.onMarketClicked();
        }
    }
}
