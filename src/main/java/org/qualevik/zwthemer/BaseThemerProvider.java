/*
 * Abstract widget provider behind the battery, clock, search and weather themer providers, which
 * only supply a WidgetType through getWidgetType. setProviderInfo stores the label, component and
 * id that the three getters hand back, so they return null or zero until it is called. Adding a
 * widget registers its id and creates its config for that type. Deleting undoes both steps, and
 * restoring reloads the config from a dump file.
 */
package org.qualevik.zwthemer;

import android.content.ComponentName;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import jp.obtenor.app.widgets.WidgetProvider;

import org.qualevik.zwlib.UpdateService;
import org.qualevik.zwlib.QualevikProvider;
import org.qualevik.zwlib.config.WidgetConfig;
import org.qualevik.zwlib.util.Log2;
import org.qualevik.zwlib.manager.AppHost;
import org.qualevik.zwlib.manager.UpdateManager;
import org.qualevik.zwlib.manager.WidgetType;

public abstract class BaseThemerProvider extends QualevikProvider implements WidgetProvider {

    /**
     * Set only through setProviderInfo.
     */
    private ComponentName providerComponent;
    private String providerLabel;
    private int providerId;

    @Override
    public String getLabel() {
        return providerLabel;
    }

    @Override
    public ComponentName getComponent() {
        return providerComponent;
    }

    @Override
    public int getId() {
        return providerId;
    }

    @Override
    public void setProviderInfo(String label, ComponentName component, int providerId) {
        this.providerLabel = label;
        this.providerComponent = component;
        this.providerId = providerId;
    }

    @Override
    public void onWidgetAdded(Context context, int appWidgetId) {
        UpdateService.registerWidget(appWidgetId);
        // The config is keyed by widget id and by this subclass's widget type, so the subclass
        // decides what kind of config a new widget gets.
        WidgetConfig config = AppHost.getInstance(context).getOrCreateConfig(appWidgetId, getWidgetType());

        // Force a first update when the widget has nothing to show yet
        if (config != null && !config.isDisabled() && config.getCache() == null) {
            // The immediate update runs only for an enabled config that has no cache yet; a widget
            // that already has cached content waits for the scheduled update.
            UpdateManager.updateWidget(context, appWidgetId, true);
        }

        // Scheduling runs on every add, even when the config is null or disabled.
        UpdateService.scheduleUpdate(context, true);

    }

    @Override
    public void onWidgetDeleted(Context context, int appWidgetId) {
        if (Log2.DEBUG) Log2.debug("ThemerQualevikProvider", "Deleting widget " + appWidgetId);
        UpdateService.unregisterWidget(appWidgetId);
        AppHost.getInstance(context).removeConfig(appWidgetId);

    }

    @Override
    public void onReset(Context context) {
        // Nothing to do
    }

    @Override
    public void restoreConfiguration(Context context, int appWidgetId, String dir) {

            WidgetConfig config = AppHost.getInstance(context).getConfig(appWidgetId);

            try {
                // Uses the same fixed file name that ThemerConfiguratorService.save writes, so a
                // saved dump is found here.
                File inputFile = new File(dir, "zooperdump.zw");
                config.readFrom(null, new FileInputStream(inputFile), null);
                // The path is recorded only when readFrom returns without throwing.
                config.setFilePath(inputFile.getAbsolutePath());
            } catch (IOException e) {
                Log2.error("ThemerQualevikProvider", "Unable to load ZW: " + e.getMessage());
                e.printStackTrace();
            }

    }

    /**
     * Package-private hook that picks the WidgetType used when onWidgetAdded creates a config.
     */
    abstract WidgetType getWidgetType();

}
