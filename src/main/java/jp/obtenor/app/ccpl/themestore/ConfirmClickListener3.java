/*
 * Handles the buy button shown in unlock mode of ThemeBuyDialog. Like BuyClickListener, it
 * dismisses first, then calls onBuy when a listener is set.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class ConfirmClickListener3 implements View.OnClickListener{

    final ThemeBuyDialog owner;

    ConfirmClickListener3(ThemeBuyDialog owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();

        if (null != owner.listener) {
            owner.listener.onBuy();
        }
    }
}
