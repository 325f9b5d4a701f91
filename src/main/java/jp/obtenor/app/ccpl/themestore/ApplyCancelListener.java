/*
 * When the progress dialog is cancelled, flags the shared DialogHolder as cancelled and then
 * closes the theme-apply activity.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.DialogInterface;

import jp.obtenor.app.ccpl.themestore.download.DialogHolder;

class ApplyCancelListener implements DialogInterface.OnCancelListener {
    final ApplyCocoPPaThemeActivity activity;
    final DialogHolder dialog;

    ApplyCancelListener(ApplyCocoPPaThemeActivity activity, DialogHolder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // this.dialog is the holder field; the parameter with the same name is the framework
        // dialog.
        this.dialog.setCancelled(true);
        activity.finish();
    }
}
