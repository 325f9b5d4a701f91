/*
 * Handles the close button of ApplyHomeScreenDialog: it dismisses the dialog, then calls the
 * listener's onCancel if a listener is set.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class HomeScreenCloseClickListener implements View.OnClickListener {

    final ApplyHomeScreenDialog owner;

    HomeScreenCloseClickListener(ApplyHomeScreenDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        if (null != owner.listener) {
            owner.listener.onCancel();
        }
    }

}
