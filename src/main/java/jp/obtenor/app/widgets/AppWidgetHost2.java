package jp.obtenor.app.widgets;

import android.appwidget.AppWidgetHost;
import android.content.Context;

/**
 * The launcher's host of the system app widgets placed on the home pages.
 */
class AppWidgetHost2 extends AppWidgetHost {
    static final int HOST_ID = 1024;

    AppWidgetHost2(Context context) {
        super(context, HOST_ID);
    }
}
