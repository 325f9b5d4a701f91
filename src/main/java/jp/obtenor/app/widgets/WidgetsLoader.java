/*
 * Loads the picker entries in the background as one mixed list: installed widget providers
 * filtered by the fragment, catalog widgets outside product mode, and shortcut activities, all
 * sorted by package label. While started, the loader observes the application's icons observer and
 * reloads when notified with code 3. Reset removes the observer.
 */
package jp.obtenor.app.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.obtenor.app.ccpl.backup.WidgetCatalog;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.CachedLoader;

public class WidgetsLoader extends CachedLoader implements Observer {
    private final static String LOG_TAG = WidgetsLoader.class.getName();

    WidgetsCustomizeFragment widgetsFragment;

    @Override
    public Object loadInBackground() {
        return queryItems();
    }

    public WidgetsLoader(final Context aContext, final WidgetsCustomizeFragment fragment) {
        super(aContext);

        widgetsFragment = fragment;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        // getContext gives the application context, which must be a LauncherApplication for this
        // cast to succeed.
        LauncherApplication app = (LauncherApplication) getContext();
        if (app != null) {
            app.getIconsObserver().addObserver(this);
        }
    }
    
    public List<Object> queryItems() {
        List resolveInfos = null;

        // Load all widgets for the current configuration
        PackageManager packageManager = LauncherApplication.getInstance().getPackageManager();
        
        // Providers and shortcuts are queried only on Jelly Bean or later. Below that, the list
        // holds just the "other" string and any catalog widgets, unsorted.
        if (BuildUtil.isAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            try {
                resolveInfos = AppWidgetManager.getInstance(LauncherApplication.getInstance()).getInstalledProviders();
            } catch (RuntimeException e) {
                return resolveInfos;
            }
        }

        if (resolveInfos != null) {
            resolveInfos = widgetsFragment.filterWidgets(resolveInfos, false);
        } else {
            resolveInfos = new ArrayList<Object>();
            resolveInfos.add("other");
        }
        
        if (!ThemerPrefs.isProductMode()) {
            resolveInfos.addAll(WidgetCatalog.createWidgetProviders());
        }
        
        if (BuildUtil.isAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            Intent shortcutsIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
            List<ResolveInfo> shortcuts = packageManager.queryIntentActivities(shortcutsIntent, 0);

            resolveInfos.addAll(shortcuts);
            // Sorting runs after every part has been added, so catalog widgets and shortcuts are
            // mixed in with the providers. The comparator must accept every entry type in the
            // list.
            Collections.sort(resolveInfos, new PackageLabelComparator(packageManager));
        }

        return resolveInfos;
    }

    @Override
    public void update(Observable observable, Object data) {
        // data must be a non-null Integer; any code other than 3 is ignored.
        int code = (Integer)data;

        if (code == 3) {
            DebugLog.log(LOG_TAG, "update for " + code);
            onContentChanged();
        }

    }

    @Override
    protected void onReset() {
        super.onReset();

        LauncherApplication app = (LauncherApplication) getContext();

        if (app != null) {
            app.getIconsObserver().deleteObserver(this);
        }

    }


}
