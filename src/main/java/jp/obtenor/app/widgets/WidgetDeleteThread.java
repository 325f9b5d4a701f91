/*
 * Background thread that frees a widget's ID from the launcher's app widget host and removes it
 * from ThemerPrefs' user widget records.
 */
package jp.obtenor.app.widgets;

class WidgetDeleteThread extends Thread {
    final DeleteDropTarget target;
    final LauncherAppWidgetHost host;
    final WidgetItemInfo info;

    WidgetDeleteThread(DeleteDropTarget target, String name, LauncherAppWidgetHost host, WidgetItemInfo info) {
        super(name);
        this.target = target;
        this.host = host;
        this.info = info;
    }

    public void run() {
        host.deleteAppWidgetId(info.appWidgetId);
        ThemerPrefs.removeUserWidget(info.appWidgetId);
    }
}
