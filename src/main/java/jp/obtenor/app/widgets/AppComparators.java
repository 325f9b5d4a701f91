/*
 * Keeps the app-list orderings and home-grid size as statics, and edits launcher rows through
 * LauncherContract.CONTENT_URI. An instance shares the IconCache and AppsModel it is given. reload
 * scans launcher activities on a worker thread through loadApps and hands the list to
 * AppsModel.setApps on the main thread. onReceive, as a package broadcast receiver, rescans only
 * the affected package and passes it to AppsModel.applyChange. loaded, loading and busy are
 * volatile because the worker thread, main handler and other callers all touch them. The
 * shortcut-building methods all delegate to createShortcut.
 */
package jp.obtenor.app.widgets;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import jp.obtenor.app.ccpl.backup.BackupManager;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;

/**
 * The launcher model. Statically: the orderings of app lists, the home grid size and removal of
 * home items from the launcher database. As the application's instance (getIconManager(),
 * Launcher.getModel()): loads the installed apps into the AppsModel, follows package
 * installs/removals, reads home items of a package and turns shortcut results into items.
 */
public class AppComparators extends BroadcastReceiver {

    private static final String TAG = "LauncherModel";
    /** Preference holding the settings provider of the launcher to import from. */
    static final String IMPORT_AUTHORITY = "import_icon_authority";

    /**
     * Collator.getInstance() takes the default locale at class load, so label order is
     * locale-aware but does not follow later locale changes.
     */
    private static final Collator COLLATOR = Collator.getInstance();

    /** By label, then by activity, so that equal labels still have a fixed order. */
    public static final Comparator<AppEntry> TITLE_COMPARATOR = new Comparator<AppEntry>() {
        @Override
        public int compare(AppEntry a, AppEntry b) {
            // String.valueOf lets a null title compare as the text "null" instead of throwing.
            int result = COLLATOR.compare(String.valueOf(a.title), String.valueOf(b.title));
            return result != 0 ? result : a.getKey().compareTo(b.getKey());
        }
    };

    /** Newest install first, then by label. */
    public static final Comparator<AppEntry> INSTALL_TIME_COMPARATOR = new Comparator<AppEntry>() {
        @Override
        public int compare(AppEntry a, AppEntry b) {
            // Compares instead of subtracting, so the long difference can never overflow an int;
            // e.g. times 2000 and 1000 give -1, putting the 2000 one first.
            if (a.installTime != b.installTime) {
                return a.installTime > b.installTime ? -1 : 1;
            }
            return TITLE_COMPARATOR.compare(a, b);
        }
    };

    /**
     * These aliases are the same two instances, so every name sorts identically to its target.
     */
    public static final Comparator<AppEntry> PRIMARY_ORDER = TITLE_COMPARATOR;
    public static final Comparator<AppEntry> alphabetical = TITLE_COMPARATOR;
    public static final Comparator<AppEntry> byDefault = TITLE_COMPARATOR;
    public static final Comparator<AppEntry> byName = TITLE_COMPARATOR;
    public static final Comparator<AppEntry> SECONDARY_ORDER = INSTALL_TIME_COMPARATOR;
    public static final Comparator<AppEntry> recentlyInstalled = INSTALL_TIME_COMPARATOR;

    private final LauncherApplication app;
    private final IconCache iconCache;
    private final AppsModel appsModel;
    /**
     * Bound to the main looper, so posts run on the UI thread whichever thread built this object.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once the first reload finishes and never reset here.
     */
    private volatile boolean loaded;
    private volatile boolean loading;
    private volatile boolean busy;

    AppComparators(LauncherApplication app, IconCache iconCache, AppsModel appsModel) {
        this.app = app;
        this.iconCache = iconCache;
        this.appsModel = appsModel;
    }

    // ---- grid

    /** Columns of a home page. */
    public static int getCellCountX() {
        // Read from preferences on every call, so a new grid size applies without restart.
        return HomescreenPreferences.getCellCountX(LauncherApplication.getInstance());
    }

    /** Rows of a home page. */
    public static int getCellCountY() {
        return HomescreenPreferences.getCellCountY(LauncherApplication.getInstance());
    }

    public static int getColumnCount() {
        return getCellCountX();
    }

    public static int getRowCount() {
        return getCellCountY();
    }

    public static ComponentName getComponentName(ResolveInfo info) {
        return new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
    }

    // ---- home items in the database

    /** Deletes a home item's row (a folder with its contents). Non-items are ignored. */
    public static void removeItem(Context context, Object item) {
        if (!(item instanceof ItemInfo)) {
            return;
        }
        ItemInfo info = (ItemInfo) item;
        ContentResolver cr = context.getContentResolver();
        // Folder contents are deleted by container id, one level deep; nested folders' contents
        // are left.
        cr.delete(LauncherContract.CONTENT_URI, "_id=?", new String[]{String.valueOf(info.id)});
        if (info instanceof FolderInfo) {
            cr.delete(LauncherContract.CONTENT_URI, "container=?", new String[]{String.valueOf(info.id)});
        }
    }

    /** Tells the launcher that the rows of these ids are gone, so it rebuilds its pages. */
    public static void removeItemsById(Context context, ArrayList<Long> ids) {
        if (ids != null && !ids.isEmpty()) {
            // Only whether ids is empty matters; commit() writes synchronously, so a reader right
            // after sees the flag.
            ThemerPrefs.getPrefs().edit().putBoolean("drawer_reload_workspace", true).commit();
        }
    }

    public static void updateIcons(Context context, ArrayList<Long> ids) {
        // Icon updates trigger the same workspace rebuild flag.
        removeItemsById(context, ids);
    }

    /**
     * Rebuilds the home screen from the launcher chosen in the import dialog (its settings
     * provider's authority is kept under "import_icon_authority"): its apps, shortcuts and folders
     * replace the items here; its widgets, bound to that launcher's host, are left out. The choice
     * is used once. Returns the number of items imported.
     */
    public static int importFavorites(Context context) {
        SharedPreferences prefs = ThemerPrefs.getPrefs();
        String authority = prefs.getString(IMPORT_AUTHORITY, null);
        if (authority == null || authority.length() == 0) {
            return 0;
        }
        // Removed before reading, so a failing import is not retried on the next call.
        prefs.edit().remove(IMPORT_AUTHORITY).commit();
        ContentResolver cr = context.getContentResolver();
        Cursor c;
        try {
            c = cr.query(Uri.parse("content://" + authority + "/favorites"), null, null, null, "container, _id");
        } catch (Exception e) {
            DebugLog.logError(TAG, "cannot read the favorites of " + authority, e);
            return 0;
        }
        if (c == null) {
            return 0;
        }
        ArrayList<ItemInfo> rows = new ArrayList<ItemInfo>();
        try {
            while (c.moveToNext()) {
                ItemInfo row = new ItemInfo(c);
                // Types 0, 1 and 2 are kept; every other row type is dropped.
                if (row.itemType == 0 || row.itemType == 1 || row.itemType == 2) {
                    rows.add(row);
                }
            }
        } finally {
            c.close();
        }
        // Returning before the delete leaves the current home screen intact when the source has
        // nothing usable.
        if (rows.isEmpty()) {
            return 0;
        }
        // All current home items are removed; imported items replace them rather than merge.
        cr.delete(LauncherContract.CONTENT_URI, null, null);
        // folders first, so that their items can point at the new folder ids
        HashMap<Long, Long> folderIds = new HashMap<Long, Long>();
        int count = 0;
        // Pass 0 inserts only itemType 2 rows, pass 1 only the rest, so folder ids exist before
        // their contents are written.
        for (int pass = 0; pass < 2; pass++) {
            for (ItemInfo row : rows) {
                if ((row.itemType == 2) != (pass == 0)) {
                    continue;
                }
                // A non-negative container points at a source folder; e.g. source folder 7
                // inserted as 42 gives its items container 42. Items whose folder is unknown are
                // dropped.
                if (row.container >= 0) {
                    Long folder = folderIds.get(row.container);
                    if (folder == null) {
                        continue;
                    }
                    row.container = folder.intValue();
                }
                ContentValues values = new ContentValues();
                row.writeToValues(values);
                if (row.iconBytes != null) {
                    values.put("icon", row.iconBytes);
                }
                Uri uri = cr.insert(LauncherContract.CONTENT_URI, values);
                // A failed insert is not counted; a folder that fails also leaves its items
                // unmapped, so they are skipped.
                if (uri != null) {
                    count++;
                    if (row.itemType == 2) {
                        folderIds.put(row.id, ContentUris.parseId(uri));
                    }
                }
            }
        }
        return count;
    }

    /** The home icons (apps and shortcuts, in folders too) whose intent opens the package. */
    public ArrayList<ShortcutResult> getItemsForPackage(String packageName) {
        ArrayList<ShortcutResult> items = new ArrayList<ShortcutResult>();
        // BETWEEN is inclusive, giving types 0 and 1; folder rows drop out but their contents,
        // being type 0 or 1 rows, are still found.
        Cursor c = app.getContentResolver().query(LauncherContract.CONTENT_URI, null,
                "itemType BETWEEN ? AND ?", new String[]{"0", "1"}, null);
        if (c == null) {
            return items;
        }
        try {
            while (c.moveToNext()) {
                ShortcutResult item = new ShortcutResult(c);
                // Rows with no intent are skipped before the package comparison.
                if (item.intent != null && packageName.equals(ItemInfo.getPackageName(item.intent))) {
                    items.add(item);
                }
            }
        } finally {
            c.close();
        }
        return items;
    }

    // ---- shortcuts

    /**
     * Builds a shortcut item from the result of a shortcut-creating activity (EXTRA_SHORTCUT_INTENT,
     * _NAME and _ICON or _ICON_RESOURCE). Returns null when it carries no intent. Without an icon,
     * fallbackIcon (a Bitmap) or the icon of the activity the intent opens is used.
     */
    public ShortcutResult createShortcut(Context context, Intent data, Object fallbackIcon) {
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (intent == null) {
            return null;
        }
        ShortcutResult info = new ShortcutResult();
        info.intent = intent;
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Parcelable bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        // Icon order: the bitmap extra, then the named resource, then fallbackIcon, then the icon
        // the cache gives for the intent.
        if (bitmap instanceof Bitmap) {
            info.icon = (Bitmap) bitmap;
        } else {
            Parcelable extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            if (extra instanceof Intent.ShortcutIconResource) {
                Intent.ShortcutIconResource res = (Intent.ShortcutIconResource) extra;
                try {
                    android.content.res.Resources resources = context.getPackageManager()
                            .getResourcesForApplication(res.packageName);
                    // getIdentifier gets the full resource name with null type and package, so the
                    // name must carry both.
                    int id = resources.getIdentifier(res.resourceName, null, null);
                    Drawable d = iconCache.loadDrawableForDensity(resources, id);
                    info.icon = DensityUtils2.createIconBitmap(d, app);
                } catch (Exception e) {
                    // A failed lookup leaves icon null, so the fallbacks below apply.
                    DebugLog.log(TAG, "could not load shortcut icon " + res);
                }
            }
        }
        if (info.icon == null) {
            info.icon = fallbackIcon instanceof Bitmap ? (Bitmap) fallbackIcon : iconCache.getIconForIntent(intent);
        }
        return info;
    }

    public ShortcutResult createShortcutInfo(Context context, Intent data, Object fallbackIcon) {
        return createShortcut(context, data, fallbackIcon);
    }

    public ShortcutResult createShortcutResult(Context context, Intent data, Object fallbackIcon) {
        return createShortcut(context, data, fallbackIcon);
    }

    public ShortcutResult resolveShortcut(Context context, Intent data, Object fallbackIcon) {
        return createShortcut(context, data, fallbackIcon);
    }

    public ShortcutResult loadShortcut(Context context, Intent data, Object fallbackIcon) {
        return createShortcut(context, data, fallbackIcon);
    }

    /**
     * Puts a theme's widget (its files in widgetDir = <theme>/assets/widgets/<folder>) on the home
     * screen; BackupManager places it on the first free cells and restores its configuration.
     */
    public void addWidget(Context context, ThemeConfigMeta.Widget widget, String widgetDir, long container,
            int screen, int cellX, int cellY, boolean notify) {
        // E.g. "/t/MyTheme/assets/widgets/clock" climbs three parents to "MyTheme".
        String themeName = new File(widgetDir).getParentFile().getParentFile().getParentFile().getName();
        BackupManager.applyOneWidget(context, themeName, widget);
    }

    // ---- installed apps

    /** True while a theme or icon is being applied; the launcher then reloads its pages. */
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** True until the installed apps have been loaded. */
    public boolean needsReload() {
        return !loaded;
    }

    /**
     * Loads the installed launcher activities on a worker thread; the AppsModel is replaced on the
     * main thread, which notifies type 0.
     */
    public void reload(final boolean notify) {
        // A call made while a load is running is ignored.
        if (loading) {
            return;
        }
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Scans every package, off the main thread.
                final ArrayList<AppEntry> apps = loadApps(null);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flags and setApps are all updated on the main thread, in one posted
                        // step.
                        loaded = true;
                        loading = false;
                        appsModel.setApps(apps);
                    }
                });
            }
        }, "LoadApps").start();
    }

    /** The launcher activities of one package, or of all packages when packageName is null. */
    ArrayList<AppEntry> loadApps(String packageName) {
        PackageManager pm = app.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        if (packageName != null) {
            // setPackage limits the query to that one package's launcher activities.
            main.setPackage(packageName);
        }
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
        HashMap<Object, CharSequence> labels = new HashMap<Object, CharSequence>();
        for (ResolveInfo info : infos) {
            // Stays 0 when package info is missing, so such apps sort last when ordered by install
            // time.
            long installTime = 0;
            try {
                installTime = pm.getPackageInfo(info.activityInfo.packageName, 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                DebugLog.log(TAG, "no package info for " + info.activityInfo.packageName);
            }
            AppEntry entry = new AppEntry(getComponentName(info), info.activityInfo.name, installTime);
            // One labels map is shared by every updateEntry call of this load.
            iconCache.updateEntry(entry, info, labels);
            apps.add(entry);
        }
        return apps;
    }

    /** Package installs (1), removals (2) and changes (3) update the AppsModel. */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Package broadcasts carry the package in the data URI; without one there is nothing to
        // act on.
        if (intent.getData() == null) {
            return;
        }
        // "package:a.b" yields "a.b".
        String packageName = intent.getData().getSchemeSpecificPart();
        String action = intent.getAction();
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // An update sends a replacing removal followed by a replacing add; only the add is
            // handled, as type 3.
            if (replacing) {
                return;
            }
            ArrayList<AppEntry> removed = new ArrayList<AppEntry>();
            // Matching entries are also evicted from the icon cache.
            for (AppEntry entry : appsModel.getAllApps()) {
                if (packageName.equals(entry.getPackageName())) {
                    removed.add(entry);
                    iconCache.removeFromCache(entry.componentName);
                }
            }
            appsModel.applyChange(2, removed);
            // The running launcher takes the app's items off its pages and out of its data.
            if (app.getLauncher() != null) {
                // Only a running launcher is updated here.
                app.getLauncher().getWorkspace().removeItems(new HashSet<String>(Collections.singleton(packageName)));
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            // A replacing add or any change counts as an update and is recorded through
            // ThemerPrefs.addUpdateApp.
            boolean update = replacing || Intent.ACTION_PACKAGE_CHANGED.equals(action);
            if (update) {
                ThemerPrefs.addUpdateApp(packageName);
            }
            // A package with no launcher activities yields an empty list, which is still passed
            // on.
            appsModel.applyChange(update ? 3 : 1, loadApps(packageName));
        }
    }
}
