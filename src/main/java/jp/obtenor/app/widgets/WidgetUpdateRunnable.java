/*
 * Rebuilds an app widget's host view from RemoteViews on the UI thread, where AppWidgetInfo posts
 * it.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.RemoteViews;

class WidgetUpdateRunnable implements Runnable {
	final Activity activity;
	final AppWidgetInfo widgetInfo;
	final RemoteViews views;

	WidgetUpdateRunnable(AppWidgetInfo widgetInfo, RemoteViews views,
			Activity activity) {
		this.widgetInfo = widgetInfo;
		this.views = views;
		this.activity = activity;
	}

	@Override
	public void run() {
		// hostView is read again here because clearHostView may have nulled it after the runnable
		// was posted.
		if (widgetInfo.hostView != null) {
			widgetInfo.hostView.removeAllViews();
			if (views != null) {
				final View view = views.apply(activity, null);
				widgetInfo.hostView.addView(view);
			}
		}
	}
}
