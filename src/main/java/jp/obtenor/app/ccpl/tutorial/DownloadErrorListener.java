/*
 * Reacts to the storage error message that DownloadCallback shows. Every button routes to onLeft,
 * which finishes SelectThemeActivity, so each choice closes the tutorial screen.
 */
package jp.obtenor.app.ccpl.tutorial;

import jp.obtenor.app.ccpl.themestore.MessageDialogListener;

class DownloadErrorListener implements MessageDialogListener {
    final DownloadCallback downloadCallback;

    DownloadErrorListener(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void onRight() {
        onLeft();
    }

    @Override
    public void onCenter() {
        onLeft();
    }

    @Override
    public void onLeft() {
        downloadCallback.clickListener.firstThemeDialog.getActivity().finish();
    }
}
