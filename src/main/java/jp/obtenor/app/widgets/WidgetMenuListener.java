/*
 * Handles choices from a widget's long-press menu built by ShowMenuRunnable. Id 5 opens a design
 * or configuration screen (or the product widget in product mode), id 6 starts resizing, id 7
 * shows app info for the provider, and other ids do nothing.
 */
package jp.obtenor.app.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.h.a.a.popup.OnMenuItemSelectedListener;
import com.h.a.a.popup.PopupMenuItem;

import org.qualevik.zwlib.MainConfiguration;

import jp.obtenor.app.ccpl.backup.WidgetCatalog;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class WidgetMenuListener implements OnMenuItemSelectedListener {
    final ShowMenuRunnable menu;
    final ComponentName component;
    final int appWidgetId;

    WidgetMenuListener(final ShowMenuRunnable aMenu, final ComponentName aComponent, final int id) {
        menu = aMenu;
        component = aComponent;
        appWidgetId = id;
    }

    @Override
    public void onItemSelected(PopupMenuItem item) {
        switch (item.getItemId()) {
            case 5:
                AnalyticsTracker.trackEvent(menu.workspace.launcher, "ウィジェット長押し", "デザイン変更");

                // Outside product mode, the config activity is looked up in WidgetCatalog by the
                // app's package and the provider's class name. findWidget must return an entry
                // with a non-null configActivity.
                if (!ThemerPrefs.isProductMode()) {
                    Intent intent = new Intent();
                    String configClass = WidgetCatalog.findWidget(AppConfig.getPackageName(), component.getClassName()).configActivity;
                    intent.setClassName(AppConfig.getPackageName(),configClass);

                    // For the MainConfiguration class, the intent is rebuilt and sent through
                    // startWidgetConfig with the widget id. Any other class gets the id as
                    // EXTRA_APPWIDGET_ID and is started directly.
                    if (configClass.equals("org.qualevik.zwlib.MainConfiguration")) {
                        intent = new Intent(menu.workspace.launcher, MainConfiguration.class);
                        menu.workspace.launcher.startWidgetConfig(intent, appWidgetId,"Opening Qualevik Widget Configuration", true, true);
                    } else {
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        menu.workspace.launcher.startActivity(intent);
                    }

                } else {
                    // In product mode the menu's view must be a ProductWidgetView or the
                    // cast throws.
                    final View view = menu.view;
                    menu.workspace.openProductWidget((ProductWidgetView)view);
                }
                break;
            case 6:
                AnalyticsTracker.trackEvent(menu.workspace.launcher, "ウィジェット長押し", "リサイズ");
                // Resizing sets the static Launcher.isResizing flag before onDone runs. Without an
                // onDone, choosing resize does nothing beyond the analytics event.
                if (menu.onDone != null) {
                    Launcher.isResizing = true;
                    menu.onDone.run();
                }
                break;
            case 7:
                // The provider's package and class are copied into a new ComponentName for
                // showAppInfo, so component must be non-null.
                ComponentName name = new ComponentName(component.getPackageName(), component.getClassName());
                if (name != null) {
                    menu.workspace.launcher.showAppInfo(name);

                }
                break;
            default:
                break;
        }
    }
}
