/*
 * Closes the theme-apply activity whenever the dialog it is attached to is cancelled, for example
 * with the back key.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.DialogInterface;

class ApplyFinishCancelListener implements DialogInterface.OnCancelListener {
    final ApplyCocoPPaThemeActivity activity;

    ApplyFinishCancelListener(ApplyCocoPPaThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
