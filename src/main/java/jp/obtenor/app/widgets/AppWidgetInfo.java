/*
 * Holds a placed app widget's id, provider, label and host view. After registerWithHost it listens
 * for RemoteViews updates for its id, and it posts a WidgetUpdateRunnable to the activity's UI
 * thread to rebuild the host view.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.widget.RemoteViews;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.widget.WidgetManager;
import jp.obtenor.app.ccpl.widget.WidgetViewListener;

public class AppWidgetInfo extends ItemInfo implements WidgetViewListener {
	int appWidgetId = -1;
	ComponentName provider;
	public String label;
	private boolean initialized;
	int screenId = -1;
	int cellIndex = -1;
	ProductWidgetView hostView = null;

	public AppWidgetInfo(int id, ComponentName provider, String label) {
		itemType = 5;
		this.appWidgetId = id;
		this.provider = provider;
		this.label = label;
		spanX = -1;
		spanY = -1;
	}

	@Override
	public void writeToValues(final ContentValues values) {
		super.writeToValues(values);
		values.put("appWidgetId", appWidgetId);
	}

	void bindIfNeeded(Launcher context) {
		if (!initialized) {
			// onBind sets the initialized flag, so later calls skip binding.
			onBind(context);
		}
	}

	void registerWithHost() {
		// Registers under the current appWidgetId, so the id must be set before this call; with
		// the default it would be registered under -1.
		WidgetManager.getInstance().registerListener(this, appWidgetId);
	}

	void onBind(Launcher context) {
		initialized = true;
	}

	public String toString() {
		return "LauncherThemerAppWidget(id=" + Integer.toString(appWidgetId)
				+ ")";
	}

	@Override
	void clearHostView() {
		super.clearHostView();
		// With hostView null, onViewUpdate drops later updates instead of posting them.
		hostView = null;
	}

	@Override
	public void onViewUpdate(Activity activity, RemoteViews views) {
		if (activity == null || hostView == null) {
			DebugLog.log("LauncherThemerAppWidgetInfo",
					"updateWidget() activity or hostview was null ignoring");
			return;
		}

		// Views may only be changed on the UI thread, so the rebuild is posted there instead of
		// running on the caller's thread.
		activity.runOnUiThread(new WidgetUpdateRunnable(this, views, activity));
	}
}
