/*
 * Contract for widgets this app draws itself: the widget list reads the label, icon, preview and
 * component, and setProviderInfo gives a widget its label, component and id. The host then calls
 * the per-id hooks as an instance is added, updated, restored from a directory, deleted, removed
 * or reset.
 */
package jp.obtenor.app.widgets;

import android.content.ComponentName;
import android.content.Context;

/**
 * A widget drawn by this app itself (clock, weather, battery, search...), listed beside the system
 * app widgets and hosted through WidgetManager.
 */
public interface WidgetProvider {
    String getLabel();

    ComponentName getComponent();

    ComponentName getComponentName();

    int getId();

    int getIconResource();

    int getPreviewImage();

    void setProviderInfo(String label, ComponentName component, int providerId);

    void onWidgetAdded(Context context, int appWidgetId);

    void onWidgetDeleted(Context context, int appWidgetId);

    void onReset(Context context);

    void restoreConfiguration(Context context, int appWidgetId, String dir);

    void update(Context context, int appWidgetId);

    void remove(Context context, int appWidgetId);
}
