/*
 * Only dismisses the setup-complete dialog; unlike FinishClickListener, it sends no broadcast.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {
    final SetupCompleteDialog fragment;

    ContinueClickListener(SetupCompleteDialog dialog) {
        this.fragment = dialog;
    }

    @Override
    public void onClick(View v) {
        this.fragment.dismiss();
    }
}
