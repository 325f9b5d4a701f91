/*
 * Dialog cancel listener that calls setCancelled(true) on the DialogHolder; ThemeDownloadTask
 * polls the holder's cancelled field between chunks to stop a download.
 */
package jp.obtenor.app.ccpl.themestore.download;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {
	final StoreApi store;
	final DialogHolder controller;

    CancelDismissListener(StoreApi store, DialogHolder controller){
        this.store = store;
        this.controller = controller;
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		controller.setCancelled(true);
	}
}
