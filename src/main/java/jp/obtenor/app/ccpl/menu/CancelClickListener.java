/*
 * Handles the cancel button of ScreenEditActivity: it sets RESULT_CANCELED as the activity result
 * and then finishes the activity.
 */
package jp.obtenor.app.ccpl.menu;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ScreenEditActivity activity;

    CancelClickListener(ScreenEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result has to be set before finish so that the caller receives it.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
