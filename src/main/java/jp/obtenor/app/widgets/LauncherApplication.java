/*
 * Starts up and holds the launcher's process-wide state. onCreate sets the static instance, the
 * preferences, the image loader, the crash handler, the storage folders and the three models, then
 * registers the launcher model for package broadcasts. Other code reaches this state through
 * getInstance() and the getters, so none of it is usable before onCreate has run. Snapshot bitmaps
 * and image cache keys are parked here between screens and freed by recycleBitmaps and
 * clearImageCache.
 */
package jp.obtenor.app.widgets;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;

import jp.obtenor.app.ccpl.imagedecoder.ImageDisplayListener;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.preferences.PreferenceChangeHandler;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.model.IconAdsProvider;
import jp.obtenor.app.ccpl.widget.toggles.NotificationTogglesService;

/**
 * The application: holds the shared state of the launcher process (icon cache, installed-apps
 * model, launcher model, analytics tracker, page previews and the keys of store images kept in
 * the image loader's memory cache).
 */
public class LauncherApplication extends Application {

    private static final String TAG = "LauncherApplication";
    /** Placeholder tracking id; the stand-in tracker sends nothing. */
    private static final String TRACKING_ID = "UA-YOUR_TRACKING_ID";
    /** Long-press delay of home-screen items, in ms. */
    private static final long LONG_PRESS_TIMEOUT = 300;

    /**
     * Set at the start of onCreate and null until then. The static startNotificationToggles and
     * stopNotificationToggles dereference it.
     */
    private static LauncherApplication instance;

    /** True while this process runs the launcher itself (not a widget or service process). */
    public static boolean mainProcess;
    /** Set when the wallpaper / theme changed, so the launcher rebuilds its pages on resume. */
    public static boolean themeChanged;

    /** Set when a theme or icon was applied, so the launcher reloads on resume. */
    public boolean themeUpdated;

    private IconCache iconCache;
    private AppsModel appsModel;
    private AppComparators model;
    private Tracker tracker;
    private Launcher launcher;
    private final ArrayList<String> imageCacheKeys = new ArrayList<String>();
    private Bitmap dockBitmap;
    private ArrayList<Bitmap> pageBitmaps;
    /** Kept here: the preferences hold their listeners only weakly. */
    private PreferenceChangeHandler preferenceChangeHandler;

    public static LauncherApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the later steps and the static helpers can already reach the application.
        instance = this;
        // Decided once per process; isMainProcess decides what happens when the process list gives
        // no answer.
        mainProcess = isMainProcess();
        // ThemerPrefs needs its context before getPrefs below and before anything reads a
        // preference.
        ThemerPrefs.setContext(this);
        preferenceChangeHandler = new PreferenceChangeHandler(this);
        ThemerPrefs.getPrefs().registerOnSharedPreferenceChangeListener(preferenceChangeHandler);
        // The image loader serves icons, store pictures and wallpapers from here on.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDecoder(new ImageDisplayListener(false)).build());
        // From here on, an uncaught exception on any thread goes to CrashReporter.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this));
        // A failure to create the storage folders is only logged, and startup carries on without
        // them.
        try {
            StoragePaths.initFolders(this);
        } catch (Exception e) {
            DebugLog.logError(TAG, "storage not ready", e);
        }
        // Order matters here: AppComparators takes the icon cache and the apps model in its
        // constructor, so both must exist first.
        iconCache = new IconCache(this);
        appsModel = new AppsModel();
        model = new AppComparators(this, iconCache, appsModel);

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        registerReceiver(model, filter);
        // The promoted apps are fetched once per process; installed ones drop out as they come.
        IconAdsProvider.getInstance(this).init();
        // Switched-on status-bar toggles are posted again by a new process.
        if (ThemerPrefs.isNotificationBarEnabled()) {
            startNotificationToggles();
        }
    }

    /**
     * Finds this process in the running-process list by pid and compares its name with the package
     * name, so a secondary process such as "pkg:remote" gives false. If the list is unavailable or
     * the pid is not in it, the process is taken to be the main one.
     */
    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }

    /**
     * Synchronized so that threads racing on the first call still share one tracker, which is
     * created lazily on first use.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return tracker;
    }

    /** Icon and label cache of the installed activities. */
    public IconCache getDataModel() {
        return iconCache;
    }

    /** The installed apps; observers get the change type (0 loaded, 1 added, 2 removed, 3 updated). */
    public AppsModel getIconsObserver() {
        return appsModel;
    }

    /**
     * Returns the same AppsModel instance as getIconsObserver.
     */
    public AppsModel getAppsCache() {
        return appsModel;
    }

    /** The launcher model: home-screen items, shortcut intents and the apps loader. */
    public AppComparators getIconManager() {
        return model;
    }

    /** The running launcher activity, or null. */
    public Launcher getLauncher() {
        return launcher;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    /** Marks the launcher as needing a reload, e.g. while a theme is being applied. */
    public void setBusy(boolean busy) {
        // Passes the flag straight to the launcher model, which holds it.
        model.setBusy(busy);
    }

    public void setThemeUpdated(boolean updated) {
        themeUpdated = updated;
    }

    public static void setThemeChanged(boolean changed) {
        themeChanged = changed;
    }

    /**
     * Returns LONG_PRESS_TIMEOUT, which is 300 ms.
     */
    public static long getCacheTimeout() {
        return LONG_PRESS_TIMEOUT;
    }

    /**
     * Maximum heap in KiB. For example, a 256 MB limit (268435456 bytes) gives 262144.
     */
    public static int getMaxMemoryKb() {
        return (int) (Runtime.getRuntime().maxMemory() / 1024);
    }

    /** Remembers an image URI so clearImageCache can drop it from the memory cache. */
    public void addImageCacheKey(String uri) {
        // Null URIs are ignored, and the contains check keeps each key in the list only once.
        if (uri == null) {
            return;
        }
        // Locks the list itself, the same lock clearImageCache takes, so adding and clearing may
        // come from different threads.
        synchronized (imageCacheKeys) {
            if (!imageCacheKeys.contains(uri)) {
                imageCacheKeys.add(uri);
            }
        }
    }

    /** Drops every remembered image from the image loader's memory cache. */
    public void clearImageCache() {
        synchronized (imageCacheKeys) {
            ImageLoader loader = ImageLoader.getInstance();
            // Before ImageLoader.init there is no memory cache to remove from. The keys are
            // forgotten anyway.
            if (loader.isInited()) {
                for (String key : imageCacheKeys) {
                    MemoryCacheUtils.removeFromCache(key, loader.getMemoryCache());
                }
            }
            imageCacheKeys.clear();
        }
    }

    /** Keeps snapshots of the dock and of each home page for the page editor and wallpaper screens. */
    public void setBitmaps(Bitmap dock, ArrayList<Bitmap> pages) {
        // Only the references are stored. These are the same bitmaps that recycleBitmaps later
        // recycles.
        dockBitmap = dock;
        pageBitmaps = pages;
    }

    public Bitmap getBitmap() {
        return dockBitmap;
    }

    public ArrayList<Bitmap> getBitmaps() {
        return pageBitmaps;
    }

    /** Frees the snapshots once the screen that showed them is gone. */
    public void recycleBitmaps() {
        // After this the bitmaps are unusable, and getBitmap and getBitmaps return null until
        // setBitmaps is called again.
        if (dockBitmap != null) {
            dockBitmap.recycle();
        }
        if (pageBitmaps != null) {
            for (Bitmap b : pageBitmaps) {
                b.recycle();
            }
        }
        dockBitmap = null;
        pageBitmaps = null;
    }

    public static void startNotificationToggles() {
        // Relies on instance, so it may only run after onCreate. onCreate itself calls it only
        // after instance is set.
        instance.startService(new Intent(instance, NotificationTogglesService.class));
    }

    public static void stopNotificationToggles() {
        instance.stopService(new Intent(instance, NotificationTogglesService.class));
    }
}
