/*
 * Adds no behaviour to AppWidgetHostView. Its own type is what sets these views apart, and
 * LauncherAppWidgetHost creates every one of them.
 */
package jp.obtenor.app.widgets;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * Host view of a system app widget on a home page. Its tag is the widget's WidgetItemInfo, which
 * the long-press menu reads for the provider and the app widget id.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView {
	public LauncherAppWidgetHostView(Context context) {
		super(context);
	}
}
