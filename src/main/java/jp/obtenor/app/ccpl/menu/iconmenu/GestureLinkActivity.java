/*
 * Lets the user choose what a gesture, identified by the id in the launch bundle, triggers: an
 * installed app, a shortcut made by another app, or one of the launcher's own actions. The
 * installed apps come from the application's icons observer. They are grouped by uppercase first
 * letter, with '#' for everything else, and flattened into grid entries with header and filler
 * cells plus a letter index for quick scrolling. A row in the action list, the Chrome bookmark
 * result and completeAddShortcut each stage one AppEntry in pendingShortcut, which the OK button
 * writes to ThemerPrefs and returns as the result intent. The screen finishes whenever it is
 * paused unless awaitingResult is set for an external picker, and it reloads its app list when the
 * icons observer reports an update of type 0.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.obtenor.app.widgets.AppComparators;
import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.widgets.AppsModel;
import jp.obtenor.app.widgets.DensityUtils;
import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ShortcutData;
import jp.obtenor.app.widgets.ShortcutResult;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.dialog.ContactPickerDialogFragment;
import jp.obtenor.app.ccpl.dialog.ShortcutIntentListener;
import jp.obtenor.app.ccpl.dialog.ShortcutListDialog;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.MessageDialog;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.ui.GridViewWithHeaderAndFooter;
import jp.obtenor.app.ccpl.ui.quickscroll.IndexScroll;

/**
 * Handles clicks for its own buttons, item clicks for the action list, and Observer callbacks from
 * the icons observer; it registers as an observer in onCreate and deregisters in onDestroy.
 */
public class GestureLinkActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, Observer {
    static final String TAG = GestureLinkActivity.class.getSimpleName();
    private Bundle savedInstanceState;
    ClickableImageView setupIconView;
    private LinearLayout selectAppButton;
    private LinearLayout selectShortcutButton;
    private LinearLayout selectOtherButton;
    private LinearLayout layoutSelectApp;
    private LinearLayout layoutSelectShortcut;
    private LinearLayout layoutSelectOthers;

    private LinearLayout shortcutContactButton;
    private LinearLayout shortcutTelButton;
    private LinearLayout shortcutMailButton;
    private LinearLayout shortcutMessageButton;
    private LinearLayout shortcutBookmarkButton;
    private LinearLayout shortcutMapButton;
    private LinearLayout shortcutOthersButton;
    private RelativeLayout listviewContainer;
    GridViewWithHeaderAndFooter gridView;
    private Button cancelButton;
    Button okButton;

    private ProgressBar progressBar;
    ImageView appIconView;
    private RelativeLayout imageLinkLayout;
    private LinearLayout appOrShortcutLayout;
    private RelativeLayout folderNameLayout;

    private GestureActionListener backgroundTask;
    protected AppGridAdapter gridAdapter;

    private String gestureName;
    private int iconResId;

    TextView appTitleView;

    private ListView actionsListView;
    GestureListAdapter actionsAdapter;
    /**
     * Flattened grid entries rebuilt from scratch by fillAppWraps, in groupNames order; type 1 is
     * a group header, type 2 a filler cell, type 0 an app.
     */
    ArrayList<AppItemHolder> appWraps;
    /**
     * Set whenever addAppToGroup or addAppToHashGroup creates a new group; nothing in this class
     * clears it.
     */
    boolean groupsChanged;
    int pendingIndex;

    int floatMenuTextColor;
    LinearLayout indexLayout;
    protected List<GestureEntry> actions;
    LayoutInflater inflater;


    /**
     * Working copy of the apps reported by the icons observer; groupMap is always rebuilt from
     * this list.
     */
    ArrayList<AppEntry> allApps;
    private IndexScroll quickScroll;
    /**
     * Second copy taken in onCreate, holding the same entries that allApps started with.
     */
    ArrayList<AppEntry> backupApps;
    private ArrayList<AppEntry> spareApps;

    private List<ResolveInfo> appResolves;
    private List<ResolveInfo> mapResolves;
    private List<ResolveInfo> messageResolves;
    private List<ResolveInfo> otherResolves;
    /**
     * The choice the OK button will save; null makes OK return RESULT_CANCELED, and each new pick
     * replaces the previous one, so only the latest pick is kept.
     */
    AppEntry pendingShortcut;
    /**
     * Stays -1 when the launch bundle lacks "key_id"; onCreate finishes the activity in that case.
     */
    private int gestureId = -1;
    private int currentTab = 0; // 0:other 1:app 2:shortcut
    /**
     * Order of apps inside each letter group; the binary-search inserts assume every group list is
     * already sorted by this same comparator.
     */
    Comparator<AppEntry> comparator = AppComparators.PRIMARY_ORDER;
    String lastQuery = "";
    ArrayList<AppEntry> selectedItems = new ArrayList<AppEntry>();
    String pendingName = "";
    private boolean actionSelected = false;
    private ArrayList<String> historyNames = new ArrayList<String>();
    private String lastTitle = "";
    /**
     * While true, onPause leaves the activity alive so an activity started for a result can return
     * here; onResume and the 1988 result reset it.
     */
    boolean awaitingResult = false;
    public Comparator<AppEntry> labelComparator = new ShortcutUsageComparator(this);
    /**
     * Group label ("A".."Z" or "#") to its sorted app list and its header position in appWraps.
     */
    HashMap<String, AppListState> groupMap = new HashMap<String, AppListState>();
    /**
     * Group labels in display order; kept in step with groupMap's keys by the two add methods and
     * sorted in rebuildGroups.
     */
    ArrayList<String> groupNames = new ArrayList<String>();
    int groupIndex = 0;
    /**
     * Created with the constructing thread's looper, which for an activity is the main thread, so
     * the refresh posted by fillAppWraps runs on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Matched against action titles in refreshActionList to preselect the stored action; starts
     * empty, so nothing is preselected until a stored gesture supplies a value.
     */
    String defaultPackage = "";
    public ShortcutIntentListener iconDialogListener = new ShortcutAddListener(this);
    final Handler uiHandler = new ActivityHandler(this);

    /**
     * Builds the launch intent; the three values travel in one Bundle under the "data" extra, and
     * the icon resource id is stored under the key "key_activity_name", which onCreate reads back.
     */
    public static Intent createIntent(final Activity activity, int gestureId, String gestureName, int iconResId) {
        final Intent intent = new Intent(activity, GestureLinkActivity.class);
        final Bundle b = new Bundle();
        b.putInt("key_id", gestureId);
        b.putString("key_gesture_name", gestureName);
        b.putInt("key_activity_name", iconResId);
        intent.putExtra("data", b);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_link);
        DebugLog.log(TAG, "onCreate");
        allApps = new ArrayList<AppEntry>();
        backupApps = new ArrayList<AppEntry>();
        spareApps = new ArrayList<AppEntry>();
        // Any failure while reading the observer's list is swallowed, leaving allApps and
        // backupApps empty, and the grid then starts with no groups.
        try {
            allApps.addAll(((LauncherApplication) getApplication()).getIconsObserver().getAllApps());
            backupApps.addAll(allApps);
        } catch (Exception ex) {
        }

        // The comparator must be chosen before rebuildGroups, because the group lists are built
        // with sorted inserts that use it.
        setSortMode(0);
        rebuildGroups();
        fillAppWraps(true);
        ((LauncherApplication)getApplication()).getIconsObserver().addObserver(this);

        this.savedInstanceState = savedInstanceState;

        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        floatMenuTextColor = this.getResources().getColor(R.color.float_menu_text);

        setupIconView = (ClickableImageView)findViewById(R.id.iv_setup_icon);
        setupIconView.setOnTouchListener(null);
        appIconView = (ImageView)findViewById(R.id.iv_app_icon);
        appTitleView = (TextView)findViewById(R.id.iv_app_title);

        imageLinkLayout = (RelativeLayout)findViewById(R.id.image_link);
        appOrShortcutLayout = (LinearLayout)findViewById(R.id.app_or_shortcut);
        layoutSelectApp = (LinearLayout)findViewById(R.id.layout_select_app);
        layoutSelectShortcut = (LinearLayout)findViewById(R.id.layout_select_shortcut);
        layoutSelectOthers = (LinearLayout)findViewById(R.id.layout_select_others);
        selectAppButton = (LinearLayout)findViewById(R.id.btn_select_app);
        selectAppButton.setOnClickListener(this);
        selectShortcutButton = (LinearLayout)findViewById(R.id.btn_select_shortcut);
        selectShortcutButton.setOnClickListener(this);
        selectOtherButton = (LinearLayout)findViewById(R.id.btn_select_other);
        selectOtherButton.setVisibility(View.VISIBLE);
        selectOtherButton.setOnClickListener(this);
        shortcutContactButton = (LinearLayout)findViewById(R.id.btn_shortcut_contact);
        shortcutContactButton.setOnClickListener(this);
        shortcutTelButton = (LinearLayout)findViewById(R.id.btn_shortcut_tel);
        shortcutTelButton.setOnClickListener(this);
        shortcutMailButton = (LinearLayout)findViewById(R.id.btn_shortcut_mail);
        shortcutMailButton.setOnClickListener(this);
        shortcutMessageButton = (LinearLayout)findViewById(R.id.btn_shortcut_message);
        shortcutMessageButton.setOnClickListener(this);
        shortcutBookmarkButton = (LinearLayout)findViewById(R.id.btn_shortcut_bookmark);
        shortcutBookmarkButton.setOnClickListener(this);
        shortcutMapButton = (LinearLayout)findViewById(R.id.btn_shortcut_map);
        shortcutMapButton.setOnClickListener(this);
        shortcutOthersButton = (LinearLayout)findViewById(R.id.btn_shortcut_others);
        shortcutOthersButton.setOnClickListener(this);
        cancelButton = (Button)findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        okButton = (Button)findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        progressBar = (ProgressBar)findViewById(R.id.progress_app);
        folderNameLayout = (RelativeLayout)findViewById(R.id.folder_name);

        DebugLog.log(TAG, "1");

        // Without the data bundle the gesture fields keep their defaults, no tab is selected and
        // the current choice is not shown.
        Bundle b = getIntent().getBundleExtra("data");
        if (b != null) {
            this.gestureId = b.getInt("key_id", -1);
            gestureName = b.getString("key_gesture_name", "");
            iconResId = b.getInt("key_activity_name", 0);

            boolean isDefault = true;
            // Read before the -1 check; when gestureId is -1 the value is never used because the
            // activity finishes.
            ShortcutData gestureData = ThemerPrefs.getGestureAction(this.gestureId);
            if (this.gestureId == -1) {
                finish();
                return;
            }

            setupIconView.setImageResource(iconResId);

            // The current choice is shown as the resolving app's icon when the stored intent opens
            // another package; otherwise the stored name is shown as text.
            if (gestureData != null && gestureData.intent != null) {

                ResolveInfo pkg = getPackageManager().resolveActivity(gestureData.intent, 0);
                // An intent that resolves to nothing, or that resolves inside this launcher's own
                // package, counts as a built-in action and is shown by name.
                if (pkg == null || pkg.activityInfo.packageName.equals("jp.obtenor.app.ccpl")) {
                    isDefault = true;
                } else {
                    Drawable prefIcon = pkg.loadIcon(getPackageManager());
                    if (prefIcon != null) {
                        appIconView.setImageDrawable(prefIcon);
                        isDefault = false;
                    }  else {
                        // With no icon a gray placeholder is shown and OK is disabled.
                        appIconView.setImageResource(R.drawable.noimage_icongray);
                        okButton.setEnabled(false);
                        isDefault = false;
                    }
                }
            }
            // isDefault is also still true when no gesture is stored; then the title view is shown
            // but left empty.
            if (isDefault) {
                appIconView.setVisibility(View.GONE);
                appTitleView.setVisibility(View.VISIBLE);
                if (gestureData != null) {
                    appTitleView.setText(gestureData.name);
                }
            }

            // Opens on the launcher-actions tab, the "others" tab.
            currentTab = 0;
            updateTabs();
        }

        listviewContainer = (RelativeLayout)findViewById(R.id.listview_container);
        gridView = (GridViewWithHeaderAndFooter)findViewById(R.id.group_grid_view);

        // The adapter and quickScroll must exist before buildAlphaIndex, which hands both, along
        // with gridView and listviewContainer, to the index setup.
        gridAdapter = new AppGridAdapter(this);
        quickScroll = (IndexScroll)findViewById(R.id.quickscroll);

        gridView.setAdapter(gridAdapter);
        buildAlphaIndex();

        // Receives a reference to this activity, through which it can reach the grid and
        // highlightIndexRange.
        gridView.setOnScrollListener(new VisibleItemsScrollListener(this));

        actionsListView = (ListView)findViewById(R.id.lv_ccpl_actions);
        actionsListView.setOnItemClickListener(this);
        actionsListView.setEnabled(true);

    }

    /**
     * Rebuilds every group from allApps, then sorts the labels with String order, so "#" (code
     * 0x23) comes before "A" (0x41); for example apps "Maps", "3D", "Clock" give groupNames ["#",
     * "C", "M"].
     */
    private synchronized void rebuildGroups() {
        if (allApps != null) {
            groupMap.clear();
            groupNames.clear();
            for (int i = 0; i < allApps.size(); i++) {
                addAppToGroup(allApps.get(i));
            }
            Collections.sort(groupNames);
            fillAppWraps(true);
        }
    }

    /**
     * Blank AppEntry flagged as a separator; used for both header and filler cells, which carry
     * only a title.
     */
    private AppEntry createSeparatorApp() {
        AppEntry sep = new AppEntry();
        sep.isSeparator = true;
        return sep;
    }

    /**
     * Flattens groupMap into appWraps so that each group fills a multiple of five entries, the
     * first of every five being the header or a filler; e.g. 3 apps give header, a1, a2, a3,
     * filler (5 entries), while 5 apps give header, a1..a4, filler, a5, filler, filler, filler (10
     * entries).
     */
    private void fillAppWraps(boolean updateList) {
        DebugLog.log(TAG, "fillinFakeAppWraps");
        if (groupMap != null) {
            if (appWraps == null) {
                appWraps = new ArrayList<AppItemHolder>();
            }
            appWraps.clear();
            for (int i = 0; i < groupNames.size(); i++) {
                AppListState alphaList = groupMap.get(groupNames.get(i));
                ArrayList<AppEntry> apps = alphaList.apps;
                if (apps != null && !apps.isEmpty()) {

                    // section header
                    AppItemHolder wrap = new AppItemHolder(this);
                    wrap.type = 1;
                    wrap.app = createSeparatorApp();
                    wrap.app.title = groupNames.get(i);
                    appWraps.add(wrap);
                    // Records where this group's header sits in appWraps, so a section can be
                    // mapped back to a grid position.
                    alphaList.sectionIndex = appWraps.size() - 1;

                    // col counts cells after the header, so positions 5, 10, 15... (col % 5 == 0)
                    // are reserved for fillers that start each following run of five.
                    int col = 1;
                    for (AppEntry app : apps) {
                        if (col % 5 == 0) {
                            // filler cell
                            AppItemHolder posWrap = new AppItemHolder(this);
                            posWrap.app = createSeparatorApp();
                            posWrap.app.title = groupNames.get(i);
                            posWrap.type = 2;
                            appWraps.add(posWrap);
                            col++;
                        }
                        // app cell
                        AppItemHolder w = new AppItemHolder(this);
                        w.app = app;
                        w.type = 0;
                        appWraps.add(w);
                        col++;
                    }
                    // Pads the group's last run with fillers until it has five entries; when the
                    // run is already full, col is already a multiple of five and nothing is added.
                    while ((col % 5) != 0) {
                        // filler cell
                        AppItemHolder posWrap = new AppItemHolder(this);
                        posWrap.app = createSeparatorApp();
                        posWrap.app.title = groupNames.get(i);
                        posWrap.type = 2;
                        appWraps.add(posWrap);
                        col++;
                    }
                }
            }
            // The grid refresh is posted rather than run now, so it happens after the current call
            // returns.
            if (updateList) {
                handler.post(new ListRefreshRunnable(this));
            }
        }
    }

    /**
     * Files one app under the uppercase form of its label's first character; labels that are null,
     * empty or start outside A–Z (digits, symbols, non-Latin letters) go to "#". For example
     * "maps" goes to "M" and "3D" goes to "#". Returns true only when a new group was created.
     */
    private boolean addAppToGroup(AppEntry app) {
        boolean newGroup = false;
        String groupName = "";
        if (app.getLabel() != null) {
            String appTitle = app.getLabel().toString();

            if (!appTitle.isEmpty()) {
                groupName = appTitle.substring(0, 1);
            }

            if (groupName != null && !groupName.isEmpty()) {
                groupName = groupName.toUpperCase();
                char firstLetter = groupName.charAt(0);
                // Only the 26 Latin capitals get their own group; anything else joins the shared
                // "#" group.
                if (firstLetter > 'Z' || firstLetter < 'A') {
                    newGroup = addAppToHashGroup(app);
                } else {
                    if (groupMap.keySet().contains(groupName)) {
                        ArrayList<AppEntry> apps = groupMap.get(groupName).apps;
                        // binarySearch returns -(insertionPoint+1) when absent, so -3 becomes
                        // index 2; an app the comparator rates equal to an existing one (search >=
                        // 0) is not added again.
                        int search = Collections.binarySearch(apps, app, comparator);
                        if (search < 0) {
                            search = -(search+1);
                            apps.add(search, app);
                        }
                    } else {
                        // First app for this letter: the group starts with a one-element list,
                        // which is sorted by definition.
                        ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
                        apps.add(app);
                        AppListState alphaList = new AppListState(this);
                        alphaList.label = groupName;
                        alphaList.apps = apps;
                        groupMap.put(groupName, alphaList);
                        groupNames.add(groupName);
                        groupsChanged = true;
                        newGroup = true;
                    }
                }
            } else {
                newGroup = addAppToHashGroup(app);
            }


        } else {
            newGroup = addAppToHashGroup(app);
        }


        return newGroup;
    }

    /**
     * Same sorted insert as addAppToGroup, but always into the "#" group, creating it on first
     * use.
     */
    private boolean addAppToHashGroup(AppEntry app) {
        boolean newGroup = false;
        String groupName = "#";
        DebugLog.log(TAG, "addAppto1stAlphabeticGroup with title = ["+app.getLabel());

        if (groupMap.keySet().contains(groupName)) {
            ArrayList<AppEntry> apps = groupMap.get(groupName).apps;
            int search = Collections.binarySearch(apps, app, comparator);
            if (search < 0) {
                search = -(search+1);
                apps.add(search, app);
            }
        } else {
            ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
            apps.add(app);
            AppListState alphaList = new AppListState(this);
            alphaList.apps = apps;
            alphaList.label = groupName;
            groupMap.put(groupName, alphaList);
            groupNames.add(groupName);
            groupsChanged = true;
            newGroup = true;
        }
        return newGroup;
    }


    /**
     * Runs a refresh on a new thread when apps are already loaded, updates the grid adapter, and
     * rebuilds the action list with the stored choice preselected.
     */
    @Override
	public void onResume() {
		super.onResume();
		// Returning to the foreground means any pending external picker is done, so pauses finish
		// the activity again.
		awaitingResult = false;
		if (allApps == null || allApps.isEmpty()) {
			if (((LauncherApplication)getApplication()).getIconManager().isBusy()) {
				((LauncherApplication)getApplication()).getIconManager().setBusy(true);
			}
			if (allApps != null && !allApps.isEmpty()) {
				gridAdapter.notifyDataSetChanged();
			}

		} else {
		    // A separate thread is used only when allApps already holds apps; with an empty list
		    // no refresh thread is started.
		    new Thread(new ListRefreshRunnable(this)).start();
		}
		if (gridAdapter != null) {
		    gridAdapter.notifyDataSetChanged();
		}
		refreshActionList();
	}

    /**
     * Needs actions to have been filled by loadActions first, since it walks that list; the
     * adapter is recreated on every call rather than reused.
     */
    private void refreshActionList() {
        ShortcutData gestureData = ThemerPrefs.getGestureAction(this.gestureId);
        if (gestureData != null && gestureData.intent != null) {
            getPackageManager().resolveActivity(gestureData.intent, 0);
            // The stored gesture's iconPath becomes the key matched against action titles below.
            defaultPackage = gestureData.iconPath;
        }
        actionsAdapter = new GestureListAdapter(this);
        actionsListView.setAdapter(actionsAdapter);
        // Only the first action whose title equals defaultPackage is marked selected.
        for (int i = 0; i < actions.size(); i++) {
            if (defaultPackage.equals(actions.get(i).title)) {
                actionsAdapter.setSelectedIndex(i);
                break;
            }
        }
        actionsAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the launcher's action rows from its content provider and keeps only those whose
     * themer-action extra is one of the six listed types; other rows are dropped.
     */
    protected void loadActions() {
        actions = new ArrayList<GestureEntry>();

        try {
            ContentResolver resolver = getContentResolver();
            // A null cursor leaves actions empty rather than failing.
            Cursor cursor = resolver.query(Uri.parse("content://jp.obtenor.app.ccpl.actions/"), null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    String title = cursor.getString(cursor.getColumnIndex("TITLE"));
                    String displayName = cursor.getString(cursor.getColumnIndex("DISPLAYNAME"));
                    String uri = cursor.getString(cursor.getColumnIndex("URI"));
                    // A malformed URI throws here and ends the whole loop; rows read before it
                    // stay in actions.
                    Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        GestureEntry gestureEntry = new GestureEntry(title, displayName, intent);
                        // Each URI is parsed back into an Intent, and its action-type extra
                        // decides whether the row is offered.
                        if (gestureEntry.intent.getStringExtra(("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION")).equals("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_CCPL_STORE")
                                || gestureEntry.intent.getStringExtra(("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION")).equals("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_DRAWER")
                                || gestureEntry.intent.getStringExtra(("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION")).equals("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_LONG_PRESS_MENU")
                                || gestureEntry.intent.getStringExtra(("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION")).equals("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_THEMER_SETTINGS")
                                || gestureEntry.intent.getStringExtra(("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION")).equals("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_SYSTEM_SETTINGS")
                                || gestureEntry.intent.getStringExtra(("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION")).equals("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_EXPAND_NOTIFICATION_BAR")) {
                            actions.add(gestureEntry);
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Leaving the screen cancels the selection by finishing, except while awaitingResult is set
	 * for the Chrome picker started by pickShortcutApp.
	 */
	@Override
	public void onPause() {
		super.onPause();
        if (!awaitingResult) {
            finish();
        }
    }

    /**
     * Stops observer callbacks for this instance and lets any background listener react to the
     * closed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log(TAG, "onDestroy with "+this);
        ((LauncherApplication)getApplication()).getIconsObserver().deleteObserver(this);
        if (backgroundTask != null) {
            backgroundTask.onDataChanged();
        }
    }

    /**
     * Only successful results that carry data are handled; anything else, and any request code
     * other than 1988, goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The list of results from startActivityForResult.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            switch (requestCode) {
                // Result of the Chrome bookmark shortcut picker.
                case 1988: {
                    awaitingResult = false;
                    // The icon manager builds a ShortcutResult from the returned data; when it
                    // returns null the method returns without staging anything or calling super.
                    ShortcutResult shortcut = ((LauncherApplication)getApplication()).getIconManager().createShortcutInfo(this, intent, null);
                    if (shortcut != null) {
                        shortcut.intent.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        Bitmap addedIcon =
                                (Bitmap) intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
                        if (addedIcon == null) {
                            addedIcon = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.menu_shortcut_white);
                        }
                        shortcut.intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, addedIcon);
                        shortcut.intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

                        appIconView.setVisibility(View.GONE);
                        appTitleView.setVisibility(View.VISIBLE);
                        appTitleView.setText(intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
                        // The staged entry takes the intent and name straight from the result
                        // extras, the same shape completeAddShortcut produces.
                        pendingShortcut = new AppEntry();
                        pendingShortcut.intent = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                        pendingShortcut.title = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
                        break;
                    }
                    return;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Tapping a launcher action highlights that row and stages its intent and title; nothing is
     * saved until OK.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        actionsAdapter.setSelectedIndex(position);
        actionsAdapter.notifyDataSetChanged();
        GestureEntry gestureEntry = actions.get(position);
        appIconView.setVisibility(View.GONE);
        appTitleView.setVisibility(View.VISIBLE);
        appTitleView.setText(gestureEntry.title);
        pendingShortcut = new AppEntry();
        pendingShortcut.intent = gestureEntry.intent;
        pendingShortcut.title = gestureEntry.title;
    }

    /**
     * Returns true when no contact has a phone number; used to block the phone-shortcut picker
     * when it would have nothing to list.
     */
    private boolean hasNoContacts() {
        ArrayList<Long> contacts = new ArrayList<Long>();
        ContentResolver cr = getContentResolver();
        String[] PROJECTION = new String[] {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.PHOTO_URI

        };
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                PROJECTION, null, null, null);

        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            // Column 2 of PROJECTION is HAS_PHONE_NUMBER and column 0 is _ID.
            int column = 2;
            if (cursor.getInt(column) > 0) {
                int id = 0;
                long c_ID = cursor.getLong(id);
                cursor.getString(1);
                contacts.add(c_ID);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return contacts.isEmpty();

    }

    /**
     * Routes every button: the three tab buttons, the shortcut kinds (contact, phone, mail,
     * messenger, bookmark, map, other), and cancel or OK.
     */
    @Override
    public void onClick(View view) {
        if (view == selectOtherButton) {
            currentTab = 0;
            updateTabs();
        } else if (view == selectAppButton) {
            currentTab = 1;
            updateTabs();
        } else if (view == selectShortcutButton) {
            currentTab = 2;
            updateTabs();
            // Shortcut-capable activities are queried when this tab is first opened, and queried
            // again each time while the result is empty.
            if (appResolves == null || appResolves.size() == 0) {
                queryShortcutResolves();
            }
        } else if (view == shortcutContactButton) {
            ContactPickerDialogFragment.showContactPicker(this,
                    getString(R.string.shortcut_contact_title),
                    "contact", 0.15f, 0.35f,
                    iconDialogListener);
        } else if (view == shortcutTelButton) {
            // Shows a message dialog instead of the picker when no contact has a phone number.
            if (hasNoContacts()) {
                MessageDialog.newInstanceWithRedClose(getString(R.string.error_nothing_correspondant), getString(R.string.common_ok), false, true, new EmptyThemeListener(GestureLinkActivity.this)).show(getFragmentManager(), "NoCorrespondant");
            } else {
                ContactPickerDialogFragment.showContactPicker(this,
                        getString(R.string.shortcut_tel_title),
                        "tel", 0.4f, 0.35f,
                        iconDialogListener);
            }
        } else if (view == shortcutMailButton) {
            ContactPickerDialogFragment.showContactPicker(this,
                    getString(R.string.shortcut_mail_title),
                    "mail", 0.7f, 0.35f,
                    iconDialogListener);
        } else if (view == shortcutMessageButton) {
            // messageResolves is filled by queryShortcutResolves, which only runs when the
            // shortcut tab is opened.
            if (messageResolves.isEmpty()) {
                MessageDialog.newInstanceWithRedClose(getString(R.string.error_nothing_correspondant), getString(R.string.common_ok), false, true, new EmptyThemeListenerAlt(GestureLinkActivity.this)).show(getFragmentManager(), "NoCorrespondant");
            } else {
                showResolvePicker(messageResolves, 0.95f, 0.35f);
            }
        } else if (view == shortcutBookmarkButton) {
            pickShortcutApp();
        } else if (view == shortcutMapButton) {
            // The two floats go to the picker dialog as its posX and posY.
            showResolvePicker(mapResolves, 0.4f, 0.7f);
        } else if (view == shortcutOthersButton) {
            showResolvePicker(otherResolves, 0.7f, 0.6f);
        } else if (view == cancelButton) {
            // Cancel returns RESULT_CANCELED and keeps the stored gesture unchanged.
            setResult(RESULT_CANCELED);
            finish();
        } else if (view == okButton) {


            ((LauncherApplication) getApplication()).setBusy(true);
            // OK with a staged choice stores it under gestureId, using the title for both name
            // fields, then returns the same intent object with the name and icon added as extras.
            if (pendingShortcut != null) {
                ShortcutData gestureData = new ShortcutData(pendingShortcut.title.toString(), pendingShortcut.title.toString(), pendingShortcut.intent);
                ThemerPrefs.setGesture(gestureId, gestureData);
                Intent intent = pendingShortcut.intent;
                // These extras are put on the staged intent itself after it was passed to
                // ShortcutData.
                intent.putExtra("HOTSPOT_APP_NAME", pendingShortcut.getLabel());
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, pendingShortcut.getIcon());
                setResult(RESULT_OK, intent);
            } else {

                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    /**
     * Observer callback from the icons observer; data is expected to be an Integer update type,
     * and only type 0 triggers a reload on a new thread.
     */
    @Override
    public void update(Observable observable, Object data) {
        // A non-Integer or null payload throws here, since the cast and unboxing happen before any
        // check.
        int updateType = (Integer)data;
        ((AppsModel)observable).resetChanged();
        DebugLog.log(TAG, "[setupIconDialog]update with type="+updateType);
        if (updateType == 0) {
            Thread t = new Thread (new AppListLoadRunnable(this));
            t.start();
        }
    }

    /**
     * Wraps another app's shortcut (its EXTRA_SHORTCUT_INTENT) as a URI string inside an intent
     * addressed to the launcher's own Launcher component, with the shortcut name as both name
     * extras.
     */
    Intent buildShortcutIntent(Intent baseIntent) {
        Intent baseAppIntent = (Intent)baseIntent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String shortcutName = baseIntent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Intent shortcutIntent = new Intent();
        // Appending the current time in milliseconds makes each built intent's action distinct, so
        // intents built at different moments are not equal under Intent.filterEquals.
        shortcutIntent.setAction("jp.obtenor.app.ccpl.ACTION_SHORTCUT" + System.currentTimeMillis());
        shortcutIntent.setComponent(new ComponentName("jp.obtenor.app.ccpl",
                "jp.obtenor.app.ccpl.Launcher"));
        // toUri(0) gives the plain intent URI form, which Intent.parseUri can turn back into an
        // Intent.
        shortcutIntent.putExtra("jp.obtenor.app.ccpl.EXTRA_SHORTCUT_ACTION", baseAppIntent.toUri(0));
        shortcutIntent.putExtra("HOTSPOT_APP_NAME", shortcutName);
        shortcutIntent.putExtra("HOTSPOT_APP_DISPLAY_NAME", shortcutName);
        return shortcutIntent;
    }


    /**
     * Shows the panel for currentTab (2 shortcut, 1 app, anything else others) and gives its
     * button the "on" background; every label stays white in every branch.
     */
    private void updateTabs() {
        if (currentTab == 2) {
            selectAppButton.setBackgroundColor(this.getResources().getColor(R.color.gesture_link_tab_off));
            ((TextView)selectAppButton.findViewById(R.id.text1)).setTextColor(this.getResources().getColor(R.color.white));
            selectOtherButton.setBackgroundColor(this.getResources().getColor(R.color.gesture_link_tab_off));
            ((TextView)selectOtherButton.findViewById(R.id.text0)).setTextColor(this.getResources().getColor(R.color.white));
            selectShortcutButton.setBackgroundColor(this.getResources().getColor(R.color.gesture_link_tab_on));
            ((TextView)selectShortcutButton.findViewById(R.id.text2)).setTextColor(this.getResources().getColor(R.color.white));
            layoutSelectApp.setVisibility(View.GONE);
            layoutSelectShortcut.setVisibility(View.VISIBLE);
            layoutSelectOthers.setVisibility(View.GONE);
        } else if (currentTab == 1) {
            selectAppButton.setBackgroundColor(this.getResources().getColor(R.color.gesture_link_tab_on));
            ((TextView)selectAppButton.findViewById(R.id.text1)).setTextColor(this.getResources().getColor(R.color.white));
            selectOtherButton.setBackgroundColor(this.getResources().getColor(R.color.gesture_link_tab_off));
            ((TextView)selectOtherButton.findViewById(R.id.text0)).setTextColor(this.getResources().getColor(R.color.white));
            selectShortcutButton.setBackgroundColor(this.getResources().getColor(R.color.gesture_link_tab_off));
            ((TextView)selectShortcutButton.findViewById(R.id.text2)).setTextColor(this.getResources().getColor(R.color.white));
            layoutSelectApp.setVisibility(View.VISIBLE);
            layoutSelectShortcut.setVisibility(View.GONE);
            layoutSelectOthers.setVisibility(View.GONE);
        } else {
            selectAppButton.setBackgroundColor(this.getResources().getColor(R.color.gesture_link_tab_off));
            ((TextView)selectAppButton.findViewById(R.id.text1)).setTextColor(this.getResources().getColor(R.color.white));
            selectOtherButton.setBackgroundColor(this.getResources().getColor(R.color.gesture_link_tab_on));
            ((TextView)selectOtherButton.findViewById(R.id.text0)).setTextColor(this.getResources().getColor(R.color.white));
            selectShortcutButton.setBackgroundColor(this.getResources().getColor(R.color.gesture_link_tab_off));
            ((TextView)selectShortcutButton.findViewById(R.id.text2)).setTextColor(this.getResources().getColor(R.color.white));
            layoutSelectApp.setVisibility(View.GONE);
            layoutSelectShortcut.setVisibility(View.GONE);
            layoutSelectOthers.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fills four lists: every activity that accepts ACTION_CREATE_SHORTCUT, the subset whose
     * package can also view geo: URIs, the subset from known messenger packages, and the remainder
     * after removing maps, messengers and Chrome's shortcut activity.
     */
    private void queryShortcutResolves() {
        // 受け入れ可能なショートカットの種類
        Intent baseIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        final PackageManager packageManager = this.getPackageManager();
        // Must be assigned first, because filterResolvesByPackage iterates appResolves.
        appResolves = packageManager.queryIntentActivities(baseIntent, 0);

        baseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:") );
        // Map shortcuts are create-shortcut activities whose package also handles a geo: view
        // intent, in appResolves order.
        mapResolves = filterResolvesByPackage(packageManager.queryIntentActivities(baseIntent, 0));
        messageResolves = new ArrayList<ResolveInfo>();

        // Column 1 of each row is compared with the package name; a package matching two rows is
        // added twice.
        String[][] messengerNames = IntentUtil.getMessengerApps();
        for (int i = 0; i < appResolves.size(); i++) {
            for (int j = 0; j < messengerNames.length; j++) {
                if (appResolves.get(i).activityInfo.packageName.equals(messengerNames[j][1])) {
                    messageResolves.add(appResolves.get(i));
                }
            }
        }

        // Starts from all shortcut activities; the loop below then removes maps, messengers and
        // the Chrome entry.
        otherResolves = new ArrayList<ResolveInfo>();
        otherResolves.addAll(appResolves);

        List<ResolveInfo> toRemove = new ArrayList<ResolveInfo>();
        toRemove.addAll(mapResolves);
        toRemove.addAll(messageResolves);

        // Chrome's shortcut activity is left out of "others" because the bookmark button reaches
        // it through pickShortcutApp.
        if (IntentUtil.isPackageInstalled(this, "com.android.chrome")) {
            ResolveInfo chrome = IntentUtil.resolveActivityInfo(this, "com.android.chrome", "com.google.android.apps.chrome.ShortcutActivity");
            if (chrome != null) {
                toRemove.add(chrome);
            }
        }
        for (Iterator<ResolveInfo> i = otherResolves.iterator(); i.hasNext(); ) {
            ResolveInfo resolveInfo = i.next();
            for (ResolveInfo resolveInfo1 : toRemove) {
                // Matching uses only the activity class name, so an activity with the same class
                // name in another package is removed too; entries with any null part are never
                // matched.
                if (resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.name != null && resolveInfo1 != null && resolveInfo1.activityInfo != null && resolveInfo1.activityInfo.name != null) {
                    if (resolveInfo.activityInfo.name.equals(resolveInfo1.activityInfo.name)) {
                        i.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Keeps the entries of appResolves whose package appears in items, once each thanks to the
     * break, in appResolves order.
     */
    private List<ResolveInfo> filterResolvesByPackage(List<ResolveInfo> items) {
        List<ResolveInfo> filteredApps = new ArrayList<ResolveInfo>();
        for (ResolveInfo resolveInfo : appResolves) {
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            for (ResolveInfo resolveInfo1 : items) {
                if (packageName.equals(resolveInfo1.activityInfo.applicationInfo.packageName)) {
                    filteredApps.add(resolveInfo);
                    break;
                }
            }
        }
        return filteredApps;
    }

    /**
     * 1 and 2 pick the alternative orders; any other value, including 0, falls back to
     * PRIMARY_ORDER. Changing it requires rebuildGroups, or later sorted inserts land in the wrong
     * places.
     */
    private void setSortMode(int sortMode) {

        switch(sortMode) {
            case 1:
                comparator = AppComparators.SECONDARY_ORDER;
                break;
            case 2:
                comparator = labelComparator;
                break;
            default:
                comparator = AppComparators.PRIMARY_ORDER;
                break;
        }

    }


    public void onDataRefreshed() {
    }

    /**
     * Builds the letter column beside the grid: created and attached once, then on later calls
     * only emptied and refilled, with the quick-scroll section count updated to match groupNames.
     */
    final synchronized void buildAlphaIndex() {
        if (groupNames != null) {
            // The column is 30 dp wide (30 times the display density in pixels) and pinned to the
            // container's right edge.
            if (indexLayout == null) {
                indexLayout = new LinearLayout(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(30 * getResources().getDisplayMetrics().density), RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.topMargin  = DensityUtils.dpToPx(getResources().getDimension(R.dimen.indexscroll_margintop));
                indexLayout.setLayoutParams(params);

                indexLayout.setOrientation(LinearLayout.VERTICAL);
                listviewContainer.addView(indexLayout);
                DebugLog.log(TAG, "createAlphaIndex: init mQuickscroll, mGroupNames.size="+groupNames.size());
                // The first call wires the quick scroller to the grid and adapter with the current
                // group count.
                quickScroll.setup(gridView, gridAdapter, 1, groupNames.size());
            } else {
                // Later calls reuse the column, so letters are not duplicated.
                indexLayout.removeAllViews();
                quickScroll.setSectionCount(groupNames.size());
            }

            LinearLayout.LayoutParams letterParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT ,
                            LinearLayout.LayoutParams.MATCH_PARENT);

            // Weight 1 on every letter shares the column height equally, so with 27 groups each
            // letter takes 1/27 of it.
            letterParams.weight = 1;
            for (String groupName : groupNames) {
                TextView letter = new TextView(this);
                letter.setLayoutParams(letterParams);
                letter.setGravity(Gravity.CENTER_HORIZONTAL);
                letter.setText(groupName);
                letter.setTextSize(12);
                letter.setTextColor(getResources().getColor(R.color.alpha_index_off));
                // The tag holds the label's first character, which is the whole label for "A".."Z"
                // and "#".
                letter.setTag(groupName.charAt(0));
                indexLayout.addView(letter);
            }
            indexLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the shared shortcut-list dialog at the given position; the selection goes to
     * ShortcutAppSelectedListener.
     */
    private void showResolvePicker(List<ResolveInfo> items, float posX, float posY) {
        ShortcutListDialog dialog = new ShortcutListDialog(this, items, posX, posY, new ShortcutAppSelectedListener(this));
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Writes the chosen intent, item type and title into the launcher's row for gestureId, sets
     * the "drawer_reload_workspace" preference, finishes, and may show a confirmation dialog with
     * the icon.
     */
    private void saveShortcut(Intent intent, int itemType) {
        ContentValues values = new ContentValues();
        final ContentResolver cr = getContentResolver();
        Uri uri = LauncherContract.getContentUri(gestureId, false);
        Bitmap bitmap = intent == null ? null : (Bitmap)intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        String title = intent == null ? "" : intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        // On the app tab a staged app overrides the passed intent: its launch intent, icon (when
        // present) and label are used instead.
        if (layoutSelectApp.getVisibility() == View.VISIBLE && pendingShortcut != null) {
            pendingShortcut.setActivity(pendingShortcut.getComponentName(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent = pendingShortcut.getLaunchIntent();
            if (pendingShortcut.getIcon() != null) bitmap = pendingShortcut.getIcon();
            title = pendingShortcut.getLabel().toString();
        }

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            try {
                // The open-name extra is removed only when it has exactly the value
                // "cocoppa_icon"; other values stay on the intent.
                if (intent.hasExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME")) {
                    if (intent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME").equals("cocoppa_icon")) {
                        intent.removeExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            values.put("intent", intent.toUri(0));
            values.put("itemType", itemType);
            values.put("title", title);
        }
        // With a null intent, values stays empty and the update still runs for the row.
        cr.update(uri, values, null, null);

        // commit() writes synchronously, so the reload flag is stored before finish() is called.
        SharedPreferences.Editor edit = ThemerPrefs.getPrefs().edit();
        edit.putBoolean("drawer_reload_workspace", true);
        edit.commit();
        finish();
        if (ThemerPrefs.isIconUpdatePopupAllowed()) {
            new ShortcutAddFinishDialog(this, bitmap)
                    .show(getFragmentManager(), "dialog");
        }
    }

    /**
     * Stages a bookmark picked in the in-app picker like the other shortcut pickers: its name is
     * shown, and OK stores the intent as the gesture's action.
     */
    void completeAddShortcut(Intent intent, int itemType) {
        // Shows the shortcut's name in place of an icon, the same way onItemClick and the 1988
        // result do.
        appIconView.setVisibility(View.GONE);
        appTitleView.setVisibility(View.VISIBLE);
        appTitleView.setText(intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        pendingShortcut = new AppEntry();
        pendingShortcut.intent = intent;
        pendingShortcut.title = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
    }

    /**
     * Prefers Chrome's own shortcut activity for bookmarks and falls back to the in-app bookmark
     * dialog when Chrome or that activity is not found.
     */
    private void pickShortcutApp() {

        if (IntentUtil.isPackageInstalled(this, "com.android.chrome")) {
            ResolveInfo chrome = IntentUtil.resolveActivityInfo(this, "com.android.chrome", "com.google.android.apps.chrome.ShortcutActivity");
            if (chrome != null) {
                // Set before starting the activity, since onPause runs first and would otherwise
                // finish this screen.
                awaitingResult = true;
                Intent i = new Intent(Intent.ACTION_CREATE_SHORTCUT);
                i.setClassName("com.android.chrome", "com.google.android.apps.chrome.ShortcutActivity");
                // request code handled in onActivityResult
                startActivityForResult(i, 1988);
                return;
            }
        }

        // Fallback taken when Chrome is missing or its shortcut activity does not resolve.
        BookmarkPickerDialog dialog = new BookmarkPickerDialog(this);
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Colours the index letters from fromIndex to toIndex inclusive and dims the rest; e.g. 2..4
     * highlights the third to fifth letters, and fromIndex greater than toIndex highlights none.
     * indexLayout must already exist, so buildAlphaIndex has to run first.
     */
    void highlightIndexRange(int fromIndex, int toIndex) {
        final int N = indexLayout.getChildCount();
        int selectedColor = getResources().getColor(R.color.appdraw_index_text_color);
        for (int i = 0; i < N; i++) {
            TextView letterText = (TextView)indexLayout.getChildAt(i);
            if (i >= fromIndex && i <= toIndex) {
                letterText.setTextColor(getResources().getColor(R.color.font_not_set));
            } else {
                letterText.setTextColor(getResources().getColor(R.color.alpha_index_off));
            }
        }
    }


}
