/*
 * Closes the use-wallpaper confirmation dialog when its cancel button is clicked, and does nothing
 * else.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class UseConfirmCancelListener implements View.OnClickListener {
    final UseConfirmDialog parent;

    UseConfirmCancelListener(UseConfirmDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.dismiss();
    }
}
