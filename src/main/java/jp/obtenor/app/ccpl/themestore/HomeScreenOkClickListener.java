/*
 * Handles the OK button of ApplyHomeScreenDialog: it dismisses the dialog, then calls the
 * listener's onOk if a listener is set.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class HomeScreenOkClickListener implements View.OnClickListener {

    final ApplyHomeScreenDialog owner;

    HomeScreenOkClickListener(ApplyHomeScreenDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        if (null != owner.listener) {
            owner.listener.onOk();
        }
    }

}
