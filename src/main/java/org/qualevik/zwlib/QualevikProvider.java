/*
 * Ties a widget kind to both hosts: the subclass's onWidgetAdded and onWidgetDeleted do the work,
 * and the system callbacks as well as the launcher's update and remove lead to them or to
 * UpdateManager. The icon and preview come from the WidgetType that names this provider class.
 */
package org.qualevik.zwlib;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;

import jp.obtenor.app.widgets.AppConfig;

import org.qualevik.zwlib.manager.UpdateManager;
import org.qualevik.zwlib.manager.WidgetType;

/**
 * Base of the library's widget providers. The launcher drives them through update and remove;
 * placed by the system's widget host they get the same handling from the AppWidgetProvider
 * callbacks.
 */
public abstract class QualevikProvider extends AppWidgetProvider {

	public abstract void onWidgetAdded(Context context, int appWidgetId);

	public abstract void onWidgetDeleted(Context context, int appWidgetId);

	/**
	 * Each widget the system updates is taken up as when it was added: registered, configured
	 * once, drawn when it has nothing to show, and scheduled.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			onWidgetAdded(context, appWidgetId);
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			onWidgetDeleted(context, appWidgetId);
		}
	}

	public void update(Context context, int appWidgetId) {
		// A forced redraw, even when the content looks unchanged.
		UpdateManager.updateWidget(context, appWidgetId, true);
	}

	public void remove(Context context, int appWidgetId) {
		onWidgetDeleted(context, appWidgetId);
	}

	public ComponentName getComponentName() {
		// The subclass's own class name, so each provider gets its own component in the app's
		// package.
		return new ComponentName(AppConfig.getPackageName(), getClass().getName());
	}

	/**
	 * The icon of the kind of widget this provider draws, 0 when the kind is unknown.
	 */
	public int getIconResource() {
		WidgetType type = WidgetType.forProvider(getClass());
		return type != null ? type.getIcon() : 0;
	}

	public int getPreviewImage() {
		// 0 here too, as for the icon, when no WidgetType names this provider.
		return getIconResource();
	}
}
