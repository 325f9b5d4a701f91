/*
 * Background thread that removes an app widget's ID through WidgetManager and drops it from
 * ThemerPrefs' user widget records, keeping both steps off the calling thread.
 */
package jp.obtenor.app.widgets;

import jp.obtenor.app.ccpl.widget.WidgetManager;

class ItemDeleteThread extends Thread {
    final DeleteDropTarget target;
    final AppWidgetInfo item;

    ItemDeleteThread(DeleteDropTarget target, String name, AppWidgetInfo item) {
        super(name);
        this.target = target;
        this.item = item;
    }

    @Override
    public void run() {
        WidgetManager.getInstance().removeWidget(item.appWidgetId);
        ThemerPrefs.removeUserWidget(item.appWidgetId);
    }
}
