/*
 * Server-side binder that logs each widget-info request and answers it by calling the owning
 * WidgetInfoService's getWidgetInfo.
 */
package jp.obtenor.app.ccpl.configurationService;

import android.util.Log;

import java.util.Map;

class WidgetInfoBinder extends WidgetInfoServiceStub {

    final WidgetInfoService delegate;

    WidgetInfoBinder(WidgetInfoService delegate) {

        this.delegate = delegate;
    }

    @Override
    public Map getWidgetInfo(int widgetId) {
        Log.d("ThemerWidgetInfoService", "save");
        return delegate.getWidgetInfo(widgetId);
    }

}
