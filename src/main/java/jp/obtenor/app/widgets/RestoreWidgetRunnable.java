/*
 * Completes a pending widget add. It fills in any unset container and screen on pendingAddInfo,
 * hands the host view to completeAddAppWidget, then leaves add mode, animated only when the flag
 * is non-zero.
 */
package jp.obtenor.app.widgets;

import android.appwidget.AppWidgetHostView;

class RestoreWidgetRunnable implements Runnable {
    final Launcher launcher;
    final int screenId;
    final AppWidgetHostView widgetView;
    final int flag;

	/**
	 * The appWidgetId argument is stored as screenId and later passed as the first argument of
	 * completeAddAppWidget.
	 */
	RestoreWidgetRunnable(Launcher launcher, int appWidgetId, AppWidgetHostView hostView, int animate) {
		this.launcher = launcher;
		screenId = appWidgetId;
		widgetView = hostView;
		flag = animate;
		
	}

	@Override
	public void run() {

        // unset values fall back to container -100 and the current page
        if (launcher.pendingAddInfo.container == -1L) launcher.pendingAddInfo.container = ItemInfo.CONTAINER_DESKTOP;
        if (launcher.pendingAddInfo.screen == -1) launcher.pendingAddInfo.screen = launcher.workspace.getCurrentPage();
        launcher.completeAddAppWidget(screenId, launcher.pendingAddInfo.container,
                launcher.pendingAddInfo.screen, widgetView, null);
        // The literal false and null are passed unchanged, as in ToggleWorkspaceRunnable.
        launcher.exitAddMode(flag != 0, false, null);

	}
}
