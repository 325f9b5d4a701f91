package jp.obtenor.app.widgets;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Home-page view of a widget drawn by this app (AppWidgetInfo): WidgetUpdateRunnable replaces its
 * content with each new RemoteViews.
 */
public class SaveThemeCancelListener extends FrameLayout {
    public SaveThemeCancelListener(Context context) {
        super(context);
    }
}
