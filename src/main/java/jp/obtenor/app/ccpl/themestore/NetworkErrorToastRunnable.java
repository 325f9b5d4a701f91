/*
 * Posted to the UI thread by ThemeImageSaveTask when no usable image was saved; it shows a long
 * toast with the network-connection failure message.
 */
package jp.obtenor.app.ccpl.themestore;

import android.widget.Toast;

import jp.obtenor.app.widgets.R;

class NetworkErrorToastRunnable implements Runnable {
	private final ThemeImageSaveTask task;

	NetworkErrorToastRunnable(ThemeImageSaveTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(task.activity, R.string.fail_network_connection, Toast.LENGTH_LONG).show();
	}
}
