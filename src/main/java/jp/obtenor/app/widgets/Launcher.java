package jp.obtenor.app.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Observable;

import jp.obtenor.app.ccpl.backup.BackupManager;
import jp.obtenor.app.ccpl.backup.BackupRestoreService;
import jp.obtenor.app.ccpl.backup.CatalogWidget;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.customwallpaper.CustomWallpaper;
import jp.obtenor.app.ccpl.backup.WidgetCatalog;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.notification.NotificationHelper;
import jp.obtenor.app.ccpl.usage.LaunchTimeStore;
import jp.obtenor.app.ccpl.preferences.DockPreferences;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.preferences.NotificationBarPreferences;
import jp.obtenor.app.ccpl.preferences.SettingsPreferences;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.view.JazzyViewPager;
import jp.obtenor.app.ccpl.widget.WidgetHost;
import jp.obtenor.app.ccpl.widget.WidgetManager;
import net.hockeyapp.android.ExceptionHandler;

/**
 * The home screen, the program's start (MAIN/HOME and MAIN/LAUNCHER): the home pages and the dock
 * built from the launcher database, the app drawer over them, the main menu, and the actions of
 * the items, gestures and menus.
 */
public class Launcher extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener, WidgetHost {
    private static final String TAG = "Launcher";

    static final int REQUEST_ADD = 1;
    static final int REQUEST_SCREEN_EDIT = 2;
    static final int REQUEST_CONFIG_WIDGET = 5;
    static final int REQUEST_BIND_WIDGET = 11;

    static final String ACTION_THEMER = "jp.obtenor.app.ccpl.ACTION_THEMER_ACTION";
    static final String EXTRA_THEMER_ACTION = "jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION";
    static final String EXTRA_APP_OPEN_NAME = "jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME";
    static final String TYPE_PREFIX = "jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_";

    /** True while a state change of the workspace animates. */
    static boolean animating;
    /** Set to keep the saved background images out of the next SaveImagesTask. */
    static boolean ignoreSavedBackground;
    /** Set while a widget of the home pages is being resized. */
    static boolean isResizing;
    /** The page shown when the background images were last saved. */
    static int lastPageIndex;
    /** The home items last read from the launcher database. */
    static LauncherData launcherData;

    public Workspace workspace;
    AppDrawer appDrawer;
    AppDrawer drawerController;
    AppDrawHeader drawerHeader;
    AppDrawHeader prefs;
    JazzyViewPager viewPager;
    AppComparators model;
    LauncherState state = LauncherState.WORKSPACE;
    /** Where the item being added (a widget waiting for its configuration) goes. */
    ItemInfo pendingAddInfo = new ItemInfo();
    ProgressDialog progressDialog;
    public ProgressDialog savingDialog;
    boolean loading;
    boolean paused;
    boolean suspendOnDrag;

    private DragLayer dragLayer;
    private DragController dragController;
    private SearchDropTargetBar searchDropTargetBar;
    private CellLayout dock;
    private AnimatedView pageIndicator;
    private LauncherAppWidgetHost appWidgetHost;
    private ThemeAppliedReceiver themeAppliedReceiver;
    /** The wallpaper screen asks for pictures of the pages before it lets the user pick pages. */
    private final BroadcastReceiver screenCaptureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            saveScreenBitmaps();
        }
    };
    private IconCache iconCache;
    private MainMenuDialog mainMenu;
    private CustomWallpaper customWallpaper;
    private Dialog folderDialog;
    private final Handler handler = new Handler();
    /** Gmail keeps its unread counts in its label list: a change there shows on the badges. */
    private final ContentObserver gmailObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            refreshBadges();
        }
    };
    private boolean foreground;
    private boolean dragActive;
    private long lastTapTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherApplication app = LauncherApplication.getInstance();
        app.setLauncher(this);
        model = app.getIconManager();
        // The installed apps are loaded now, so that every screen that lists them has them.
        if (model.needsReload()) {
            model.reload(true);
        }
        iconCache = app.getDataModel();
        ThemerPrefs.initDefaultGestures(this);
        BadgeStyle.getInstance(app).loadSettings();

        setContentView(R.layout.launcher);
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        workspace = (Workspace) findViewById(R.id.workspace);
        dock = (CellLayout) findViewById(R.id.dock);
        pageIndicator = (AnimatedView) findViewById(R.id.page_indicator);
        searchDropTargetBar = (SearchDropTargetBar) findViewById(R.id.qsb_bar);

        dragController = new DragController(this);
        dragController.setDragLayer(dragLayer);
        dragLayer.setup(dragController);
        workspace.setup(this);
        dock.layoutMode = CellLayout.MODE_DOCK;
        dock.setCellCount(5, 1);
        dock.setVisibility(DockPreferences.isDockVisible(this) ? View.VISIBLE : View.GONE);
        customWallpaper = new CustomWallpaper(this);
        dragController.addDropTarget(workspace);
        searchDropTargetBar.setup(this, dragController);
        searchDropTargetBar.setVisibility(HomescreenPreferences.isGeneralSearchEnabled(this) ? View.VISIBLE : View.GONE);

        appWidgetHost = new LauncherAppWidgetHost(this);
        try {
            appWidgetHost.startListening();
        } catch (Exception e) {
            // The host lost its widgets; reported, and the launcher starts without them.
            ExceptionHandler.saveException(e, new WidgetLostCrashListener(this));
        }
        WidgetManager.getInstance().setHost(this);

        themeAppliedReceiver = new ThemeAppliedReceiver(this);
        registerReceiver(themeAppliedReceiver, new IntentFilter("jp.obtenor.app.ccpl.ACTION_APPLY_THEME_COMPLETE"));
        registerReceiver(screenCaptureReceiver, new IntentFilter("screen_capture_intent"));
        getContentResolver().registerContentObserver(Uri.parse("content://com.google.android.gm"), true, gmailObserver);

        loading = true;
        new LoadTask(this).execute();
        // The widget picker shows the previews saved here.
        new Thread(new WidgetPreviewLoader(this)).start();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!handleIntent(intent) && Intent.ACTION_MAIN.equals(intent.getAction())) {
            // HOME while the home screen shows: back to the default page, drawer and menus closed.
            closeFolder();
            if (mainMenu != null && mainMenu.isShowing()) {
                mainMenu.dismiss();
            }
            if (appDrawer != null && appDrawer.isShowing()) {
                hideAllApps();
            } else if (!paused) {
                workspace.snapToPage(HomescreenPreferences.getHomeScreenDefault(this) - 1);
            }
        }
    }

    /**
     * Runs the themer action an intent carries (gestures and shortcuts aim at this activity).
     * Returns false for any other intent.
     */
    private boolean handleIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (intent.getBooleanExtra("EXTRA_LAUNCH_TO_THEMEVIEWER", false)) {
            intent.removeExtra("EXTRA_LAUNCH_TO_THEMEVIEWER");
            startActivitySafely(null, new Intent().setClassName(this, "jp.obtenor.app.ccpl.themestore.StoreTopActivity"),
                    "theme viewer");
            return true;
        }
        String action = intent.getAction();
        if (action != null && action.startsWith(ACTION_THEMER)) {
            runThemerAction(intent);
            // The action runs once, not again when the activity is recreated.
            intent.setAction(Intent.ACTION_MAIN);
            return true;
        }
        if (action != null && action.startsWith("jp.obtenor.app.ccpl.ACTION_SHORTCUT")) {
            // A shortcut given to a gesture: the intent it starts is held in the extra as a URI.
            String uri = intent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_SHORTCUT_ACTION");
            try {
                if (uri != null) {
                    Intent target = Intent.parseUri(uri, 0);
                    target.setSelector(null);
                    target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    ActivityInfo ai = target.resolveActivityInfo(getPackageManager(), 0);
                    if (ai == null || ai.exported || !getPackageName().equals(ai.packageName)) {
                        startActivitySafely(null, target, "shortcut");
                    }
                }
            } catch (java.net.URISyntaxException e) {
                DebugLog.logError(TAG, "shortcut", e);
            }
            intent.setAction(Intent.ACTION_MAIN);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        foreground = true;
        workspace.setVisibility(View.VISIBLE);
        finishFirstRun();
        applyBarSettings();
        if (ThemerPrefs.isRestart()) {
            // Settings > Help > restart: the pages and the wallpaper are read again.
            ThemerPrefs.setRestart(false);
            ThemerPrefs.setDrawerReloadWorkspace(true);
            ThemerPrefs.setNeedWallpaperReload(true);
        }
        if (ThemerPrefs.getPrefs().getBoolean("drawer_reload_workspace", false)
                || (!loading && ThemerPrefs.getPrefs().getString(AppComparators.IMPORT_AUTHORITY, "").length() > 0)) {
            // An editor changed items of the home pages, or the first run picked a launcher to import.
            ThemerPrefs.setDrawerReloadWorkspace(false);
            refreshWorkspace(true, false, null);
        }
        if (HomescreenPreferences.isWallpaperReload(this) || ThemerPrefs.getPrefs().getBoolean("key_need_wallpaper_reload", false)
                || LauncherApplication.themeChanged) {
            // The wallpapers or their mode were changed (themeChanged: by the wallpaper screen).
            SettingsPreferences.savePreference(this, "jp.obtenor.app.ccpl.wallpaper_reload", false);
            ThemerPrefs.setNeedWallpaperReload(false);
            LauncherApplication.setThemeChanged(false);
            setupWallpapers();
        }
        // First run: the splash and the choice of a first theme, then the coach marks once.
        if (!ThemerPrefs.isSplashDone()) {
            startActivity(new Intent(this, SplashActivity.class));
        } else if (ThemerPrefs.shouldShowCoachmark() && !ThemerPrefs.hasShownCoachMark()) {
            startActivity(new Intent(this, CoachmarkActivity.class));
        }
        startNotices();
    }

    /**
     * The page indicator and the status bar of the on/off settings: the bar takes the fixed colour,
     * or the theme's colour when automatic, where the platform can colour it.
     */
    private void applyBarSettings() {
        pageIndicator.setVisibility(HomescreenPreferences.isHomescreenIndicatorVisible(this) ? View.VISIBLE : View.GONE);
        if (TransparencyHelper.isTransparencySupported(this) && BuildUtil.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(NotificationBarPreferences.isNotificationBarAutoColor(this)
                    ? HomescreenPreferences.getAutoSimpleThemeColor(this) : NotificationBarPreferences.getNotificationBarColor(this));
        }
    }

    /**
     * Shows, after a short delay, the notices that are waiting: app update, show-off prompt after a
     * theme apply, and a new pickup theme.
     */
    private void startNotices() {
        if (ThemerPrefs.isAppUpdate()) {
            new Thread(new ShortDelayNotificationRunnable(this, handler)).start();
        }
        String showoff = ThemerPrefs.getShowoffTheme();
        if (showoff != null && showoff.length() > 0) {
            ThemerPrefs.setShowoffTheme("");
            new Thread(new DelayedNotificationRunnable(this, handler, showoff)).start();
        }
        String newTheme = ThemerPrefs.getNewThemeJson();
        if (newTheme != null && newTheme.length() > 0 && ThemerPrefs.isNewThemeNotificationOn()) {
            ThemerPrefs.setNewThemeJson("");
            new Thread(new DelayedTaskRunnable(this, handler, newTheme)).start();
        }
    }

    /**
     * After the first run: the theme chosen there is applied once, as the store applies a theme
     * (its reload flags are handled by onResume), and the reminder alarms are set once.
     */
    private void finishFirstRun() {
        String initialTheme = ThemerPrefs.getPrefs().getString("initialthemeid", "");
        if (initialTheme.length() > 0) {
            ThemerPrefs.getPrefs().edit().remove("initialthemeid").commit();
            ThemeConfigMeta theme = BackupRestoreService.readThemeConfig(StoragePaths.getThemeCacheDir() + "/" + initialTheme);
            if (theme != null) {
                BackupManager.applyTheme(this, initialTheme, theme);
            }
        }
        if (ThemerPrefs.isSplashDone() && !ThemerPrefs.isInitialNotificationAlarmSet()) {
            NotificationHelper.scheduleUtilizationAlarms(this);
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            NotificationHelper.scheduleAlarm(this, tomorrow, NotificationHelper.TYPE_DEFAULT_LAUNCHER, "default_launcher");
            ThemerPrefs.markFirstDefaultSetUp();
            ThemerPrefs.markInitialNotificationAlarmSet();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        foreground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(themeAppliedReceiver);
        unregisterReceiver(screenCaptureReceiver);
        getContentResolver().unregisterContentObserver(gmailObserver);
        try {
            appWidgetHost.stopListening();
        } catch (Exception e) {
            DebugLog.logError(TAG, "stopListening", e);
        }
        if (LauncherApplication.getInstance().getLauncher() == this) {
            LauncherApplication.getInstance().setLauncher(null);
        }
    }

    boolean isForeground() {
        return foreground;
    }

    // ---------------------------------------------------------------- loading the home items

    /**
     * Reads the home items from the launcher database into data (off the UI thread).
     */
    static void prepareLauncherData(Launcher launcher, LauncherData data) {
        Cursor c = null;
        try {
            // a launcher picked in the import dialog replaces the items first
            AppComparators.importFavorites(launcher);
            c = launcher.getContentResolver().query(LauncherContract.CONTENT_URI, null, null, null,
                    "container DESC, screen, cellY, cellX");
            int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            int widgetIdIndex = c.getColumnIndexOrThrow("appWidgetId");
            while (c.moveToNext()) {
                switch (c.getInt(itemTypeIndex)) {
                    case 0:
                    case 1:
                        data.items.add(new ShortcutResult(c));
                        break;
                    case 2:
                        data.items.add(new FolderInfo(c));
                        break;
                    case 4:
                        data.items.add(new WidgetItemInfo(c));
                        break;
                    case 5:
                        // A widget drawn by this app: its provider is the name stored for its id.
                        int appWidgetId = c.getInt(widgetIdIndex);
                        String name = ThemerPrefs.getWidgetValue(appWidgetId);
                        WidgetProvider provider = name == null ? null : launcher.getProviderInfo(name);
                        AppWidgetInfo widget = new AppWidgetInfo(appWidgetId, provider != null ? provider.getComponent()
                                : new ComponentName(launcher.getPackageName(), String.valueOf(name)), name);
                        copyPosition(new ItemInfo(c), widget);
                        data.items.add(widget);
                        break;
                    default:
                        DebugLog.log(TAG, "unknown item type in row " + c.getLong(c.getColumnIndexOrThrow("_id")));
                }
            }
        } catch (Exception e) {
            DebugLog.logError(TAG, "loading the home items failed", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static void copyPosition(ItemInfo from, ItemInfo to) {
        to.id = from.id;
        to.container = from.container;
        to.screen = from.screen;
        to.cellX = from.cellX;
        to.cellY = from.cellY;
        to.spanX = from.spanX;
        to.spanY = from.spanY;
        to.title = from.title;
    }

    /**
     * Reads the home items and shows them (from a worker thread).
     */
    static void loadLauncherData(final Launcher launcher, final LauncherData data) {
        prepareLauncherData(launcher, data);
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                launcherData = data;
                launcher.applyLauncherData();
            }
        });
    }

    /**
     * Shows the home items of launcherData on the pages, the dock and in the folders.
     */
    void applyLauncherData() {
        loading = false;
        LauncherData data = launcherData;
        if (workspace.getChildCount() != Math.max(1, HomescreenPreferences.getNumHomeScreens(this))) {
            // A theme or the page editor changed the number of pages.
            workspace.setup(this);
        }
        for (int i = 0; i < workspace.getChildCount(); i++) {
            workspace.getPage(i).removeAllViews();
        }
        dock.removeAllViews();
        if (data == null) {
            return;
        }
        HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
        for (ItemInfo info : data.items) {
            if (info instanceof FolderInfo) {
                ((FolderInfo) info).contents.clear();
                folders.put(info.id, (FolderInfo) info);
            }
        }
        for (ItemInfo info : data.items) {
            if (info.container >= 0) {
                FolderInfo folder = folders.get(info.container);
                if (folder != null && info instanceof ShortcutResult) {
                    folder.add((ShortcutResult) info);
                }
                continue;
            }
            View view = null;
            if (info instanceof ShortcutResult) {
                view = createShortcut((ShortcutResult) info);
            } else if (info instanceof FolderInfo) {
                view = createFolder((FolderInfo) info);
            } else if (info instanceof WidgetItemInfo) {
                view = createAppWidget((WidgetItemInfo) info);
            } else if (info instanceof AppWidgetInfo) {
                view = createThemerWidget((AppWidgetInfo) info);
            }
            if (view != null) {
                addInScreen(view, info.container, info.screen, info.cellX, info.cellY, Math.max(1, info.spanX),
                        Math.max(1, info.spanY));
            }
        }
        workspace.refreshPageState(false);
    }

    BubbleTextView createShortcut(ShortcutResult item) {
        BubbleTextView view = new BubbleTextView(this);
        view.applyItemInfo(item, iconCache);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        view.setOnKeyListener(new DelegatingKeyListener());
        return view;
    }

    /**
     * An unread count changed: the icons shown (home pages, dock, drawer) take the counts again.
     */
    public void refreshBadges() {
        refreshBadges(getWindow().getDecorView());
    }

    private void refreshBadges(View view) {
        if (view instanceof BubbleTextView && view.getTag() instanceof ShortcutResult) {
            ((BubbleTextView) view).applyItemInfo((ShortcutResult) view.getTag(), iconCache);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).invalidateViews();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                refreshBadges(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private FolderIcon createFolder(FolderInfo folder) {
        FolderIcon view = new FolderIcon(this, folder, iconCache);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return view;
    }

    private View createAppWidget(WidgetItemInfo item) {
        AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(item.appWidgetId);
        if (provider == null) {
            return null;
        }
        item.provider = provider.provider;
        AppWidgetHostView view = appWidgetHost.createView(this, item.appWidgetId, provider);
        view.setTag(item);
        view.setOnLongClickListener(this);
        return view;
    }

    private View createThemerWidget(AppWidgetInfo info) {
        ProductWidgetView view = new ProductWidgetView(this);
        view.setTag(info);
        view.setOnLongClickListener(this);
        info.hostView = view;
        info.registerWithHost();
        info.bindIfNeeded(this);
        return view;
    }

    /**
     * Adds an item's view at its cell of a page (container -100) or of the dock (-101).
     */
    boolean addInScreen(View view, long container, int screen, int cellX, int cellY, int spanX, int spanY) {
        CellLayout layout;
        if (container == ItemInfo.CONTAINER_DOCK) {
            layout = dock;
            cellX = cellX >= 0 ? cellX : screen;
            cellY = 0;
        } else {
            layout = workspace.getPage(screen);
        }
        if (layout == null) {
            DebugLog.log(TAG, "no page " + screen + " for an item");
            return false;
        }
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(cellX, cellY, spanX, spanY);
        return layout.addViewToCellLayout(view, -1, lp, true);
    }

    /**
     * Reloads the home items from the launcher database (reload), or only lays the pages out
     * again with the current settings.
     */
    void refreshWorkspace(boolean reload, boolean animate, Object callback) {
        if (reload) {
            loading = true;
            new LoadThread(this, "reloadWorkspace", new LauncherData()).start();
        } else {
            workspace.post(new WorkspaceRefreshTask(this));
        }
    }

    /**
     * A theme was applied: its items are read again.
     */
    void onThemeApplied(boolean success) {
        if (success) {
            ThemerPrefs.setDrawerReloadWorkspace(false);
            workspace.post(new WorkspaceRefreshRunnable(workspace));
        }
    }

    void onPageChanged(int page) {
        pageIndicator.setPages(workspace.getChildCount(), page);
        if (workspace.getChildCount() > 1) {
            customWallpaper.onPageChanged();
        }
    }

    /**
     * Shows the wallpaper images of the pages (one image panned across the pages, one image, or one
     * per page) behind the workspace.
     */
    void setupWallpapers() {
        if (workspace.getWidth() > 0) {
            // The pages are laid out: their size is known from now on.
            saveAvailableSize();
        }
        if (dragLayer.getWidth() > 0 && workspace.getChildCount() > 1) {
            customWallpaper.setupWallpapers(workspace.getChildCount(), HomescreenPreferences.getHomeScreenDefault(this),
                    dragLayer.getWidth(), dragLayer.getHeight(), HomescreenPreferences.isWallpaperMultiMode(this),
                    HomescreenPreferences.isWallpaperScrolling(this));
        }
    }

    /**
     * The wallpaper follows the scrolling of the pages (offset 0..1 over all pages).
     */
    void onWorkspaceScrolled(float offset) {
        customWallpaper.onScroll(offset);
    }

    // ---------------------------------------------------------------- the launcher database

    static long getItemId(Object tag) {
        return tag instanceof ItemInfo ? ((ItemInfo) tag).id : -1;
    }

    /**
     * Moves a row of the launcher database to another container, page and cell.
     */
    static void moveItemInDatabase(Context context, long id, long container, int screen, int cellX, int cellY) {
        if (id < 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        context.getContentResolver().update(LauncherContract.CONTENT_URI, values, "_id=?",
                new String[] { String.valueOf(id) });
    }

    private long insertItem(ItemInfo info) {
        ContentValues values = new ContentValues();
        info.writeToValues(values);
        Uri uri = getContentResolver().insert(LauncherContract.CONTENT_URI, values);
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    private int[] findCell(long container, int screen, int[] cell, int spanX, int spanY) {
        CellLayout layout = container == ItemInfo.CONTAINER_DOCK ? dock : workspace.getPage(screen);
        if (cell != null && cell[0] >= 0 && cell[1] >= 0) {
            return cell;
        }
        int[] result = new int[2];
        return layout != null && layout.findCellForSpan(result, spanX, spanY) ? result : null;
    }

    /**
     * Puts an app on a page (or the dock) at the cell, saving it in the launcher database.
     */
    ShortcutResult addItemToScreen(ComponentName component, long container, int screen, int[] cell, Object loc) {
        int[] target = findCell(container, screen, cell, 1, 1);
        if (target == null) {
            showOutOfSpaceMessage(container == ItemInfo.CONTAINER_DOCK);
            return null;
        }
        ShortcutResult item = new ShortcutResult();
        item.itemType = 0;
        item.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            PackageManager pm = getPackageManager();
            item.title = pm.getActivityInfo(component, 0).loadLabel(pm).toString();
        } catch (Exception e) {
            item.title = component.getShortClassName();
        }
        addNewItem(item, container, screen, target);
        return item;
    }

    /**
     * Adds a shortcut made by another app (name, intent and icon in the extras) to the page.
     */
    ShortcutResult addShortcut(Intent data, long container, int screen, int cellX, int cellY, Object loc) {
        int[] target = findCell(container, screen, new int[] { cellX, cellY }, 1, 1);
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (target == null || intent == null) {
            showOutOfSpaceMessage(container == ItemInfo.CONTAINER_DOCK);
            return null;
        }
        ShortcutResult item = new ShortcutResult();
        item.itemType = 1;
        item.intent = intent;
        item.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Object icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        if (icon instanceof Bitmap) {
            item.icon = (Bitmap) icon;
        }
        addNewItem(item, container, screen, target);
        return item;
    }

    /**
     * Saves a new app or shortcut at the cell and shows it.
     */
    private void addNewItem(ShortcutResult item, long container, int screen, int[] cell) {
        item.container = container;
        item.screen = screen;
        item.cellX = cell[0];
        item.cellY = cell[1];
        item.spanX = 1;
        item.spanY = 1;
        // The row keeps the icon: the icon and link editors show the stored one.
        item.getIcon(iconCache);
        item.id = insertItem(item);
        addInScreen(createShortcut(item), container, screen, cell[0], cell[1], 1, 1);
    }

    /**
     * Puts a widget on a page at the cell: a system app widget is bound to a new id of the host,
     * a widget of this app gets an id from WidgetManager.
     */
    void addWidgetToScreen(LauncherWidgetInfo info, long container, int screen, int[] cell, int[] span, Object loc) {
        int spanX = span != null ? span[0] : 1;
        int spanY = span != null ? span[1] : 1;
        int[] target = findCell(container, screen, cell, spanX, spanY);
        if (target == null) {
            showOutOfSpaceMessage(false);
            return;
        }
        pendingAddInfo.container = container;
        pendingAddInfo.screen = screen;
        pendingAddInfo.cellX = target[0];
        pendingAddInfo.cellY = target[1];
        pendingAddInfo.spanX = spanX;
        pendingAddInfo.spanY = spanY;
        if (info.itemType == 4) {
            int appWidgetId = appWidgetHost.allocateAppWidgetId();
            if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(appWidgetId, info.providerInfo.provider)) {
                completeAddAppWidget(appWidgetId, container, screen, null, info);
            } else {
                requestBindWidget(appWidgetId, info.providerInfo.provider);
            }
        } else {
            ComponentName component = info.providerItem.getComponent();
            CatalogWidget entry = WidgetCatalog.findWidget(component.getPackageName(), component.getClassName());
            String name = entry != null ? entry.name : component.getClassName();
            int appWidgetId = WidgetManager.getInstance().registerWidget2(name);
            ThemerPrefs.addUserWidget(appWidgetId);
            AppWidgetInfo widget = new AppWidgetInfo(appWidgetId, info.providerItem.getComponent(), name);
            copyPosition(pendingAddInfo, widget);
            widget.id = insertItem(widget);
            addInScreen(createThemerWidget(widget), container, screen, target[0], target[1], spanX, spanY);
            info.providerItem.onWidgetAdded(this, appWidgetId);
        }
    }

    /**
     * Asks the user to let this launcher bind a system app widget; onActivityResult places it.
     */
    private void requestBindWidget(int appWidgetId, ComponentName provider) {
        startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider), REQUEST_BIND_WIDGET);
    }

    /**
     * Saves and shows a bound system app widget at the pending cell.
     */
    void completeAddAppWidget(int appWidgetId, long container, int screen, AppWidgetHostView hostView, Object info) {
        AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
        if (provider == null) {
            return;
        }
        WidgetItemInfo item = new WidgetItemInfo(appWidgetId, provider.provider);
        copyPosition(pendingAddInfo, item);
        item.container = container;
        item.screen = screen;
        if (item.cellX < 0) {
            int[] span = getSpanForWidget(this, provider);
            int[] target = findCell(container, screen, null, span[0], span[1]);
            if (target == null) {
                showOutOfSpaceMessage(false);
                appWidgetHost.deleteAppWidgetId(appWidgetId);
                return;
            }
            item.cellX = target[0];
            item.cellY = target[1];
            item.spanX = span[0];
            item.spanY = span[1];
        }
        item.id = insertItem(item);
        View view = createAppWidget(item);
        if (view != null) {
            addInScreen(view, container, screen, item.cellX, item.cellY, item.spanX, item.spanY);
        }
        pendingAddInfo = new ItemInfo();
    }

    void showOutOfSpaceMessage(boolean isDock) {
        Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
    }

    // ---------------------------------------------------------------- widget sizes

    static int[] getSpanForWidget(Context context, AppWidgetProviderInfo info) {
        return getSpanForSize(context, info.minWidth, info.minHeight);
    }

    static int[] getMinSpanForWidget(Context context, AppWidgetProviderInfo info) {
        return getSpanForSize(context, info.minResizeWidth > 0 ? info.minResizeWidth : info.minWidth,
                info.minResizeHeight > 0 ? info.minResizeHeight : info.minHeight);
    }

    static int[] getSpanSize(FragmentActivity activity, AppWidgetProviderInfo info) {
        return getSpanForWidget(activity, info);
    }

    static int[] getMinSpanSize(FragmentActivity activity, AppWidgetProviderInfo info) {
        return getMinSpanForWidget(activity, info);
    }

    /**
     * Cells needed for a widget of the size in pixels, from the size of one cell of a page.
     */
    private static int[] getSpanForSize(Context context, int width, int height) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int countX = Math.max(1, HomescreenPreferences.getCellCountX(context));
        int countY = Math.max(1, HomescreenPreferences.getCellCountY(context));
        int availableX = HomescreenPreferences.getAvailableX(context);
        int availableY = HomescreenPreferences.getAvailableY(context);
        int cellWidth = (availableX > 0 ? availableX : dm.widthPixels) / countX;
        int cellHeight = (availableY > 0 ? availableY : dm.heightPixels * 3 / 4) / countY;
        int spanX = (int) Math.ceil((double) width / Math.max(1, cellWidth));
        int spanY = (int) Math.ceil((double) height / Math.max(1, cellHeight));
        return new int[] { Math.max(1, Math.min(countX, spanX)), Math.max(1, Math.min(countY, spanY)) };
    }

    // ---------------------------------------------------------------- taps and long presses

    @Override
    public void onClick(View v) {
        if (mainMenu != null && mainMenu.isShowing() && onMainMenuClick(v)) {
            return;
        }
        lastTapTime = System.currentTimeMillis();
        Object tag = v.getTag();
        if (tag instanceof ShortcutResult) {
            ShortcutResult item = (ShortcutResult) tag;
            closeFolder();
            startActivitySafely(v, item.intent, item);
        } else if (tag instanceof FolderInfo && v instanceof FolderIcon) {
            openFolder((FolderIcon) v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (isLocked() || !isDraggingEnabled()) {
            return false;
        }
        closeFolder();
        workspace.startDrag(v);
        return true;
    }

    long getLastTapTime() {
        return lastTapTime;
    }

    /**
     * While the drawer or a drag is on, the home pages take no gestures.
     */
    boolean isLocked() {
        return state != LauncherState.WORKSPACE || dragController.isDragging();
    }

    /**
     * Starts an item's intent. Themer actions (intents aimed at this launcher) run here; a missing
     * app gives a message instead of a crash.
     */
    boolean startActivitySafely(View v, Intent intent, Object tag) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        if (action != null && action.startsWith(ACTION_THEMER)) {
            return runThemerAction(intent);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            LaunchTimeStore.getInstance(this).recordLaunch(ItemInfo.getPackageName(intent));
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            DebugLog.logError(TAG, "cannot start " + tag, e);
        }
        return false;
    }

    /**
     * Runs the launcher's own actions: open an app chosen for a generic action, the drawer, the main
     * menu, the store, the settings or the notification bar.
     */
    boolean runThemerAction(Intent intent) {
        String type = intent.getStringExtra(EXTRA_THEMER_ACTION);
        if (type == null) {
            return false;
        }
        switch (type.startsWith(TYPE_PREFIX) ? type.substring(TYPE_PREFIX.length()) : type) {
            case "APP_OPEN":
                return IntentUtil.launchAction(this, intent.getStringExtra(EXTRA_APP_OPEN_NAME));
            case "APP_DRAWER":
                showAllApps();
                return true;
            case "LONG_PRESS_MENU":
                showMainMenu();
                return true;
            case "CCPL_STORE":
                return startActivitySafely(null,
                        new Intent().setClassName(this, "jp.obtenor.app.ccpl.themestore.StoreTopActivity"), "store");
            case "THEMER_SETTINGS":
                showPreferences(true);
                return true;
            case "SYSTEM_SETTINGS":
                return startActivitySafely(null, new Intent(Settings.ACTION_SETTINGS), "settings");
            case "EXPAND_NOTIFICATION_BAR":
                return expandNotificationBar();
            case "CCPL_WIDGET_CLOCK":
                IntentUtil.launchByType(this, IntentUtil.clockWidgetAction);
                return true;
            case "CCPL_WIDGET_CALENDAR":
                IntentUtil.launchByType(this, IntentUtil.calendarWidgetAction);
                return true;
            default:
                return false;
        }
    }

    private boolean expandNotificationBar() {
        try {
            Object statusBar = getSystemService("statusbar");
            statusBar.getClass().getMethod("expandNotificationsPanel").invoke(statusBar);
            return true;
        } catch (Exception e) {
            DebugLog.logError(TAG, "expandNotificationsPanel", e);
            return false;
        }
    }

    /**
     * Runs the action assigned to a gesture of the home screen (ThemerPrefs gesture slots).
     */
    void runGesture(int gesture) {
        Intent intent = ThemerPrefs.getGestureIntent(gesture);
        if (intent != null && !isLocked()) {
            startActivitySafely(null, intent, "gesture " + gesture);
        }
    }

    void openComponent(ComponentName component) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component);
        startActivitySafely(null, intent, component);
    }

    void showAppInfo(ComponentName component) {
        startActivitySafely(null, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", component.getPackageName(), null)), component);
    }

    void startWidgetConfig(Intent intent, int appWidgetId, String description, boolean fromHome, boolean reconfigure) {
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        try {
            startActivityForResult(intent, REQUEST_CONFIG_WIDGET);
        } catch (ActivityNotFoundException e) {
            DebugLog.logError(TAG, description, e);
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    void showPreferences(boolean animate) {
        startActivitySafely(null,
                new Intent().setClassName(this, "jp.obtenor.app.ccpl.preferences.activity.SettingsActivity"), "settings");
    }

    // ---------------------------------------------------------------- folders

    /**
     * Shows the apps of a folder in a grid over the home screen; a tap starts one.
     */
    void openFolder(FolderIcon icon) {
        closeFolder();
        FolderInfo folder = (FolderInfo) icon.getTag();
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(Math.max(1, Math.min(4, folder.contents.size())));
        int size = getResources().getDisplayMetrics().widthPixels / 5;
        for (ShortcutResult item : folder.contents) {
            BubbleTextView view = new BubbleTextView(this);
            view.applyItemInfo(item, iconCache);
            view.setOnClickListener(this);
            grid.addView(view, new ViewGroup.LayoutParams(size, size * 5 / 4));
        }
        folderDialog = new Dialog(this);
        folderDialog.setTitle(folder.title);
        folderDialog.setContentView(grid);
        folderDialog.show();
    }

    void closeFolder() {
        if (folderDialog != null) {
            folderDialog.dismiss();
            folderDialog = null;
        }
    }

    // ---------------------------------------------------------------- drag and drop

    DragController getDragController() {
        return dragController;
    }

    DragLayer getDragLayer() {
        return dragLayer;
    }

    Workspace getWorkspace() {
        return workspace;
    }

    CellLayout getDock() {
        return dock;
    }

    LauncherAppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    /**
     * What adds item views to the pages.
     */
    Workspace getItemAdder() {
        return workspace;
    }

    int getCurrentScreen() {
        return workspace.getCurrentPage();
    }

    boolean isDraggingEnabled() {
        return !loading;
    }

    void setDragActive(boolean active) {
        dragActive = active;
    }

    /**
     * A drag from the drawer has ended: the home pages are shown normally again.
     */
    void exitDragMode() {
        dragActive = false;
        workspace.setDragMode(Workspace.DRAG_MODE_NONE);
    }

    /**
     * Leaves the adding of an item: back to the home pages.
     */
    void exitAddMode(boolean animate, boolean springLoaded, Object callback) {
        hideAllApps();
        if (callback instanceof Runnable) {
            ((Runnable) callback).run();
        }
    }

    /**
     * A drag began: background work that would change the pages waits until it ends.
     */
    void suspendForDrag() {
        paused = true;
    }

    void resumeAfterDrag() {
        paused = false;
    }

    // ---------------------------------------------------------------- app drawer

    Observable getAppsObservable() {
        return LauncherApplication.getInstance().getIconsObserver();
    }

    AppComparators getModel() {
        return model;
    }

    AppDrawer getAllAppsController() {
        return appDrawer;
    }

    void showAllApps() {
        if (appDrawer == null) {
            // The drawer is made the first time it opens.
            appDrawer = (AppDrawer) ((ViewStub) findViewById(R.id.app_drawer_stub)).inflate();
            drawerHeader = (AppDrawHeader) appDrawer.findViewById(R.id.drawer_header);
            viewPager = (JazzyViewPager) appDrawer.findViewById(R.id.drawer_pager);
            drawerController = appDrawer;
            prefs = drawerHeader;
            appDrawer.setHeader(drawerHeader);
            drawerHeader.setLauncher(this);
            viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager(), viewPager));
            drawerHeader.setViewPager(viewPager);
        }
        state = LauncherState.APPS_CUSTOMIZE;
        appDrawer.show();
    }

    void hideAllApps() {
        state = LauncherState.WORKSPACE;
        if (appDrawer != null) {
            appDrawer.hide();
        }
    }

    void dismissAllAppsCling(View cling) {
        if (cling != null) {
            cling.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------- main menu

    void showMainMenu() {
        if (mainMenu == null) {
            mainMenu = new MainMenuDialog(this, this);
        }
        if (!mainMenu.isShowing()) {
            mainMenu.show();
            mainMenu.setButtonsEnabled(true);
        }
    }

    /**
     * The buttons of the main menu; returns false for other views.
     */
    private boolean onMainMenuClick(View v) {
        int id = v.getId();
        String target;
        if (id == R.id.btn_menu_theme) {
            target = "jp.obtenor.app.ccpl.themestore.StoreTopActivity";
        } else if (id == R.id.btn_menu_add) {
            Intent intent = new Intent().setClassName(this, "jp.obtenor.app.ccpl.menu.addmenu.AddActivity");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetHost.allocateAppWidgetId());
            mainMenu.dismiss();
            startActivityForResult(intent, REQUEST_ADD);
            return true;
        } else if (id == R.id.btn_menu_wallpaper) {
            saveScreenBitmaps();
            mainMenu.dismiss();
            // The wallpaper screen previews and saves one wallpaper per page of this size.
            Intent wallpaper = new Intent(this, WallpaperSettingActivity.class);
            wallpaper.putExtra("numHomeScreens", workspace.getChildCount());
            wallpaper.putExtra("availableX", workspace.getWidth());
            wallpaper.putExtra("availableY", workspace.getHeight());
            startActivitySafely(null, wallpaper, "wallpaper");
            return true;
        } else if (id == R.id.btn_menu_screen) {
            saveScreenBitmaps();
            mainMenu.dismiss();
            // The page editor answers RESULT_OK once it saved the pages and the home page.
            startActivityForResult(new Intent().setClassName(this, "jp.obtenor.app.ccpl.menu.ScreenEditActivity"),
                    REQUEST_SCREEN_EDIT);
            return true;
        } else if (id == R.id.btn_menu_launcher_setting) {
            target = "jp.obtenor.app.ccpl.preferences.activity.SettingsActivity";
        } else if (id == R.id.btn_menu_systen_setting) {
            mainMenu.dismiss();
            startActivitySafely(null, new Intent(Settings.ACTION_SETTINGS), "system settings");
            return true;
        } else if (id == R.id.btn_menu_cocoppa_apps) {
            target = "jp.obtenor.app.ccpl.themestore.StoreTopActivity";
        } else if (id == R.id.layout_showoff) {
            target = "jp.obtenor.app.ccpl.themestore.ShowOffActivity";
            saveShowOffImage();
        } else {
            return false;
        }
        mainMenu.dismiss();
        startActivitySafely(null, new Intent().setClassName(this, target), target);
        return true;
    }

    /**
     * Keeps pictures of the dock and the pages for the page editor and the wallpaper screen.
     */
    private void saveScreenBitmaps() {
        ArrayList<Bitmap> pages = new ArrayList<Bitmap>();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            pages.add(drawView(workspace.getPage(i), 3));
        }
        LauncherApplication.getInstance().recycleBitmaps();
        LauncherApplication.getInstance().setBitmaps(drawView(dock, 3), pages);
        saveAvailableSize();
    }

    /**
     * Keeps the area the pages take: the editors size their page previews by it, the companion
     * home screen crops its wallpaper to it.
     */
    private void saveAvailableSize() {
        getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", MODE_MULTI_PROCESS).edit()
                .putInt("jp.obtenor.app.ccpl.availablex", workspace.getWidth())
                .putInt("jp.obtenor.app.ccpl.availabley", workspace.getHeight()).apply();
    }

    /**
     * Writes a picture of the page shown for the show-off screen, which shares it.
     */
    private void saveShowOffImage() {
        Bitmap bitmap = drawView(dragLayer, 2);
        if (bitmap == null) {
            return;
        }
        File dir = new File(StoragePaths.getThumbsDir());
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, "share_my_screen_" + System.currentTimeMillis() + ".png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
        } catch (Exception e) {
            DebugLog.logError(TAG, "show-off image", e);
        }
    }

    static Bitmap drawView(View view, int scale) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth() / scale, view.getHeight() / scale, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / scale, 1f / scale);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (appDrawer != null && appDrawer.isShowing()) {
                new LauncherPopupMenu(drawerHeader, this, R.drawable.appdrawer_popup_bg).showAt(0, 0);
            } else {
                showMainMenu();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (dragController.isDragging()) {
            dragController.cancelDrag();
        } else if (appDrawer != null && appDrawer.isShowing()) {
            hideAllApps();
        } else {
            closeFolder();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("doBackup")) {
            // The test screen asks to export the home screen under the name it returns.
            handler.post(new ShowSavingDialogRunnable(this, data.getStringExtra("doBackup")));
            return;
        }
        if (requestCode == REQUEST_SCREEN_EDIT && resultCode == Activity.RESULT_OK) {
            // The saved page count and home page: the pages are built again, then their items.
            ThemerPrefs.setDrawerReloadWorkspace(false);
            workspace.setup(this);
            refreshWorkspace(true, false, null);
            setupWallpapers();
            return;
        }
        if (requestCode == REQUEST_BIND_WIDGET) {
            // The user's answer to the bind request: the widget goes to the pending cell, or its id is freed.
            int appWidgetId = data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) : -1;
            if (resultCode == Activity.RESULT_OK && appWidgetId != -1) {
                handler.post(new RestoreWidgetRunnable(this, appWidgetId, null, 1));
            } else if (appWidgetId != -1) {
                appWidgetHost.deleteAppWidgetId(appWidgetId);
            }
            return;
        }
        if (requestCode != REQUEST_ADD || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        int screen = workspace.getCurrentPage();
        switch (data.getIntExtra("shortcut_request", 0)) {
            case 1:
                // A shortcut: the user confirms its name first.
                new ShortcutAddDialog(this, new ShortcutRequest(data, ItemInfo.CONTAINER_DESKTOP, screen, -1, -1))
                        .show(getFragmentManager(), "dialog");
                break;
            case 5:
                pendingAddInfo = new ItemInfo();
                int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                ComponentName provider = data.getParcelableExtra("component");
                if (provider != null && AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(appWidgetId, provider)) {
                    // Placed at the current page once the result is through, then add mode ends.
                    handler.post(new RestoreWidgetRunnable(this, appWidgetId, null, 1));
                } else if (provider != null) {
                    requestBindWidget(appWidgetId, provider);
                } else {
                    handler.post(new ToggleWorkspaceRunnable(this, 0));
                }
                break;
        }
    }

    // ---------------------------------------------------------------- WidgetHost

    @Override
    public WidgetProvider getProviderInfo(String pkg) {
        // pkg is the name stored for the widget id: the catalog name, or the provider class.
        for (WidgetProvider provider : WidgetCatalog.createWidgetProviders()) {
            ComponentName component = provider.getComponent();
            CatalogWidget entry = WidgetCatalog.findWidget(component.getPackageName(), component.getClassName());
            if (component.getClassName().equals(pkg) || (entry != null && entry.name.equals(pkg))) {
                return provider;
            }
        }
        return null;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }
}
