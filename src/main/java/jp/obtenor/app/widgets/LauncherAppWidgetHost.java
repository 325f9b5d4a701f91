/*
 * Connects the launcher to the system widget service under a fixed host id, and makes every widget
 * view it inflates a LauncherAppWidgetHostView instead of the plain platform view.
 */
package jp.obtenor.app.widgets;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * The launcher's host of the system app widgets placed on the home pages; their views are
 * LauncherAppWidgetHostView, which the long-press menu knows as widgets.
 */
class LauncherAppWidgetHost extends AppWidgetHost {
    /**
     * Passed to the system as this host's id. Widget ids are allocated under it, so it has to stay
     * the same across runs for the placed widgets to be found again.
     */
    static final int HOST_ID = 1024;

    LauncherAppWidgetHost(Context context) {
        super(context, HOST_ID);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new LauncherAppWidgetHostView(context);
    }
}
