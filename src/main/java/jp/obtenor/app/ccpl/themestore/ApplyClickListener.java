/*
 * Applies the home screen in one of two ways. From the store, the activity's runWithProgress
 * receives this object as its Runnable. Otherwise the dialog is closed first and run is called
 * directly. run calls startBackgroundTask, shows the activity's progress dialog and hands
 * themeJson to BackupManager.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.backup.BackupManager;

/**
 * OK of the home-screen confirmation: builds the companion home screen. From this app's store the
 * icons and the wallpaper are downloaded first; otherwise they already are.
 */
class ApplyClickListener implements View.OnClickListener, Runnable {
    final HomeScreenConfirmDialog dialog;

    ApplyClickListener(HomeScreenConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // From the store the dialog stays up until the apply is complete (ApplyCompleteReceiver
        // closes it); dismissing it there would close the screen.
        if (dialog.activity.fromCcpl) {
            dialog.activity.runWithProgress(this);
        } else {
            dialog.dismiss();
            run();
        }
    }

    @Override
    public void run() {
        dialog.activity.startBackgroundTask();
        try {
            // Any exception from showing the progress dialog is printed and then ignored, so the
            // apply below still runs.
            dialog.activity.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        BackupManager.applyCocoppaHomescreen(dialog.activity, dialog.activity.themeJson);
    }
}
