/*
 * Dismisses the confirmation dialog and then finishes the activity behind it, so cancelling leaves
 * the whole apply screen.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

/**
 * Cancel of the home-screen confirmation: nothing is applied and the screen closes.
 */
class HomeScreenConfirmCancelListener implements View.OnClickListener {
    final HomeScreenConfirmDialog dialog;

    HomeScreenConfirmCancelListener(HomeScreenConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.activity.finish();
    }
}
