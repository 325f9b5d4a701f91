/*
 * Runnable that, when run, calls isDialogShowing on the widget detail activity it holds.
 */
package jp.obtenor.app.ccpl.themestore;

class ActivityRefreshRunnable implements Runnable {

	final WidgetDetailActivity activity;

	ActivityRefreshRunnable(WidgetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.isDialogShowing();
	}
	
}
