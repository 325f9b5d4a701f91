/*
 * Shows an indeterminate progress dialog on the launcher and keeps it in launcher.savingDialog,
 * then saves the named theme through BackupManager.
 */
package jp.obtenor.app.widgets;

import android.app.ProgressDialog;

import jp.obtenor.app.ccpl.backup.BackupManager;

class ShowSavingDialogRunnable implements Runnable {
    final Launcher launcher;
    final String themeName;

	ShowSavingDialogRunnable(Launcher launcher, String name) {
		this.launcher = launcher;
		themeName = name;
	}

	@Override
	public void run() {

        launcher.savingDialog = ProgressDialog.show(launcher, ""
				, launcher.getString(R.string.saving_theme), true);
        // Non-cancelable, so the back key cannot close the dialog while the theme is saving.
        launcher.savingDialog.setCancelable(false);
		// save the theme
		BackupManager.saveTheme(launcher, themeName);
		
	}
}
