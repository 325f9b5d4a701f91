/*
 * A bare FrameLayout with only the context constructor. It can be created in code but lacks the
 * attribute-set constructor that XML inflation uses.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Home-page view of a widget drawn by this app (AppWidgetInfo): WidgetUpdateRunnable replaces its
 * content with each new RemoteViews.
 */
public class ProductWidgetView extends FrameLayout {
    public ProductWidgetView(Context context) {
        super(context);
    }
}
