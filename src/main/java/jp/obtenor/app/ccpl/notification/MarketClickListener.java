package jp.obtenor.app.ccpl.notification;

import android.view.View;

class MarketClickListener implements View.OnClickListener {

    final ReviewOrderDialog dialog;

    MarketClickListener(ReviewOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            // The "not again" choice is left as it is; onMarketClicked marks the review.
            dialog.callback.onMarketClicked();
        }
    }
}
