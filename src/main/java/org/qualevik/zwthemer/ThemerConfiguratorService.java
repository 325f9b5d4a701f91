/*
 * Saves and restores one widget's config as a zooperdump.zw file inside a directory passed in by
 * ConfiguratorService. Both methods look the config up by widget id in AppHost and use the same
 * file name, so a dump written by save can be read back by restore.
 */
package org.qualevik.zwthemer;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.obtenor.app.ccpl.configurationService.ConfiguratorService;

import org.qualevik.zwlib.config.WidgetConfig;
import org.qualevik.zwlib.util.Log2;
import org.qualevik.zwlib.manager.AppHost;

public class ThemerConfiguratorService extends ConfiguratorService {

    @Override
    protected void save(Context context, int appWidgetId, String dir) {
        WidgetConfig config = AppHost.getInstance(context).getConfig(appWidgetId);

        Log2.info("ThemerConfigurationService", "Saving configuration for Qualevik Widget: " + appWidgetId);

        File outputFile = new File(dir, "zooperdump.zw");
        try {
            // An IOException is printed and swallowed, so save returns normally whether or not the
            // file was written.
            config.writeTo(null, true, true, false, new FileOutputStream(outputFile));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void restore(Context context, int appWidgetId, String dir) {
        WidgetConfig config = AppHost.getInstance(context).getConfig(appWidgetId);

        try {
            File inputFile = new File(dir, "zooperdump.zw");
            // These are the same steps as BaseThemerProvider.restoreConfiguration: the file path
            // is set only after readFrom succeeds, and a failure is logged.
            config.readFrom(null, new FileInputStream(inputFile), null);
            config.setFilePath(inputFile.getAbsolutePath());
        } catch (IOException e) {
            Log2.error("ThemerConfigurationService", "Unable to load ZW: " + e.getMessage());
            e.printStackTrace();
        }

    }
}
