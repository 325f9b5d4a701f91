/*
 * Runs after a theme download. It reads the theme's config.json from the theme cache, applies the
 * theme through BackupManager, and finishes the activity hosting the detail dialog. It reaches the
 * store list activity through three parent links: click listener, then dialog, then detail
 * callback.
 */
package jp.obtenor.app.ccpl.themestore.search;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import jp.obtenor.app.ccpl.backup.BackupManager;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class ThemeApplyCallback implements ApiCallback {

    final ThemeDetailDialogClickListener parent;

    ThemeApplyCallback(ThemeDetailDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(Object result) {
        // For a detail id of 42, this is the cache directory followed by /42/config.json.
        String configfullPath = StoragePaths.getThemeCacheDir() + "/" + parent.parent.detail.id + "/config.json";

        FileReader fr = null;
        try {
            File configFile = new File(configfullPath);
            // When the config file does not exist, nothing is applied and no error is reported.
            if (configFile.exists()) {
                fr = new FileReader(configFile);
                ThemeConfigMeta meta = new com.google.gson.Gson().fromJson(fr, ThemeConfigMeta.class);
                fr.close();
                BackupManager.applyTheme(parent.parent.parent.activity, String.valueOf(parent.parent.detail.id), meta);
                parent.parent.getActivity().finish();
            }
        } catch (FileNotFoundException e) {
            DebugLog.logError("CCPL", "", e);
        } catch (IOException e) {
            DebugLog.logError("CCPL", "", e);
        }
    }

    @Override
    public void onFailure(int reason) {
        // Reason 10 leads to a cache storage check instead of the generic connection error.
        if (reason == 10) {
            parent.parent.parent.activity.checkCacheStorage();
        } else {
            parent.parent.parent.activity.showConnectionError(reason);
        }
    }
}
