/*
 * Closes the review prompt and sends a broadcast with the action "kill" from the hosting activity,
 * reaching any receivers registered for that action.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.view.View;

class ReviewFinishClickListener implements View.OnClickListener {
    final ReviewPromptDialog dialog;

    ReviewFinishClickListener(ReviewPromptDialog reviewDialog) {
        dialog = reviewDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent("kill");
        dialog.getActivity().sendBroadcast(intent);
    }
}
