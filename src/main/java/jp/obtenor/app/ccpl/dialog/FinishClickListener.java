/*
 * Closes the setup-complete dialog, then sends a broadcast with the action kill from that dialog's
 * activity.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Intent;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SetupCompleteDialog fragment;

    FinishClickListener(SetupCompleteDialog dialog) {
        this.fragment = dialog;
    }

    @Override
    public void onClick(View v) {
        this.fragment.dismiss();
        this.fragment.getActivity().sendBroadcast(new Intent("kill"));
    }
}
