/*
 * Lets the user choose what an icon launches: either an installed app from an alphabetically
 * grouped grid, or a shortcut from the contact, phone, mail, message, bookmark, map and other
 * pickers. Callers build the launch intent with one of the static factories, which pack a "data"
 * bundle. onCreate reads the dialog type from that bundle to choose the preview icon and any
 * preselected component. On OK the dialog type decides the outcome: write a launcher row through
 * saveShortcut, return an intent to the caller, or apply the choice to a theme icon through
 * BackupManager. The activity observes the application's app model and finishes whenever it is
 * paused, except while the browser's shortcut activity is open.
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
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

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
import jp.obtenor.app.widgets.DensityUtils2;
import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.ItemInfo;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ShortcutResult;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.backup.BackupManager;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.dialog.ContactPickerDialogFragment;
import jp.obtenor.app.ccpl.dialog.ShortcutIntentListener;
import jp.obtenor.app.ccpl.dialog.ShortcutListDialog;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.MessageDialog;
import jp.obtenor.app.ccpl.themestore.model.AdList;
import jp.obtenor.app.ccpl.themestore.model.IconAdsProvider;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.themestore.view.IconView;
import jp.obtenor.app.ccpl.ui.GridViewWithHeaderAndFooter;
import jp.obtenor.app.ccpl.ui.quickscroll.IndexScroll;

public class IconLinkActivity extends FragmentActivity implements View.OnClickListener, Observer {

    static final String TAG = IconLinkActivity.class.getSimpleName();

    /**
     * Icon id used only by the DIALOG_CREATE_COCOPPA_ACTION flow; it is read from KEY_COCOPPA_ID
     * and sent both in the download broadcast and in the result intent.
     */
    private long mCocoppaId;

    private static final String KEY_DIALOG_TYPE = "key_dialog_type";
    public static final String KEY_ID = "key_id";
    /**
     * Dialog type values stored under KEY_DIALOG_TYPE. onClick tests dialogType against the
     * literals 0 to 3 instead of these names, so renumbering them would change which OK branch
     * runs.
     */
    private static final int DIALOG_PICK_SHORTCUT = 0;
    private static final int DIALOG_SWAP_SHORTCUT = 1;
    private static final int DIALOG_CREATE_ACTION = 2;
    private static final int DIALOG_CREATE_COCOPPA_ACTION = 3;
    public static final String KEY_PACKAGE_NAME = "key_package_name";
    public static final String KEY_ACTIVITY_NAME = "key_activity_name";
    private static final String KEY_THEME_ID = "key_theme_id";
    public static final String KEY_ICON_META = "key_icon_meta";
    public static final String KEY_COCOPPA_ID = "key_cocoppa_id";
    public static final String KEY_POSITION = "key_position";
    /**
     * Set only by createUpdateActionIntent. Each non-empty string in this list becomes a
     * ThemerPrefs key that receives the chosen app's intent when OK is pressed in pick mode.
     */
    private static final String KEY_UPDATE_ACTION_LIST = "key_update_action_list";

    /**
     * Holds the int default 0 until onCreate reads KEY_DIALOG_TYPE; a bundle without that key also
     * yields 0, which is DIALOG_PICK_SHORTCUT.
     */
    int dialogType;
    /**
     * Launcher row id from KEY_ID, or -1 when absent. If there is no icon meta either, onCreate
     * finishes at once; otherwise saveShortcut uses this id to build the URI of the row to update.
     */
    private int mDialogItemId = -1;

    private RelativeLayout mListLayout;
    GridViewWithHeaderAndFooter mGridView;
    LinearLayout mAlphaIndexContainer;
    private IndexScroll mQuickscroll;
    protected IconGridAdapter mGridAdapter;
    private RelativeLayout mFolderName;

    private Bitmap mCocoppaIcon;
    ImageView mAppIcon;
    ClickableImageView mSetupButton;
    private RelativeLayout mImageLink;
    private LinearLayout mAppOrShortcut;
    private LinearLayout mAppLayout;
    private LinearLayout mShortcutLayout;

    private LinearLayout mButtonSelectApp;
    private LinearLayout mButtonSelectShortcut;

    private LinearLayout mButtonContact;
    private LinearLayout mButtonTel;
    private LinearLayout mButtonMail;
    private LinearLayout mButtonMessage;
    private LinearLayout mButtonBookmark;
    private LinearLayout mButtonMap;
    private LinearLayout mButtonOthers;

    Button mOk;
    private Button mCancel;
    private ProgressBar mProgressView;

    /**
     * Filled together by loadShortcutList the first time the shortcut tab is opened. They hold all
     * shortcut-creating activities, the subset whose package also handles geo: links, the subset
     * from the messenger table, and the remainder.
     */
    private List<ResolveInfo> mShortcutResolves;
    private List<ResolveInfo> mMapResolves;
    private List<ResolveInfo> mMessageResolves;
    private List<ResolveInfo> mOthersResolves;

    private ThemeConfigMeta.AppIcon mAppIconMeta;

    private ItemInfo mDbItem;

    /**
     * True while the shortcut tab is shown. updateTabState turns it into layout visibility, and
     * saveShortcut reads that visibility back to decide whether the app selection overrides a
     * shortcut intent.
     */
    private boolean mShowShortcuts = false;

    long mThemeId;

    Comparator<AppEntry> mSortComparator = AppComparators.byDefault;

    String mPackageName = "";
    String mActivityName = "";

    private Bundle savedState;

    /**
     * Replaced in onCreate by the extras value, which is null unless the launching intent came
     * from createUpdateActionIntent, so readers check for null.
     */
    private ArrayList<String> mUpdateActionList = new ArrayList<>();

    LayoutInflater inflater;

    int whiteColor;
    int pendingCount;
    private String mSelectedTitle = "";
    private boolean mLoaded = false;
    /**
     * Set just before the browser shortcut activity is started so that onPause does not finish
     * this activity; cleared again in onResume and when its result arrives.
     */
    boolean returnFromChrome = false;

    /**
     * When non-null, onDestroy calls its onComplete as the activity goes away.
     */
    private SimpleCallback iconLoadTask;
    ArrayList<AppEntry> appListCopy;
    private ArrayList<AppEntry> filteredAppList;
    /**
     * Slot index from KEY_POSITION (0 when absent), echoed back as extra_shortcut_position in swap
     * results.
     */
    int mPosition;


    /**
     * Builds a pick-mode launch for an existing launcher row. The chosen app or shortcut is later
     * written into row id through saveShortcut, and the package and activity names preselect the
     * current target.
     */
    public static Intent createTypedIntent(Activity activity, int id, String pkgName, String actName) {
        Intent intent = new Intent(activity, IconLinkActivity.class);

        Bundle extras = new Bundle();
        extras.putInt(KEY_DIALOG_TYPE, DIALOG_PICK_SHORTCUT);
        extras.putInt(KEY_ID, id);
        extras.putString(KEY_PACKAGE_NAME, pkgName);
        extras.putString(KEY_ACTIVITY_NAME, actName);

        intent.putExtra("data", extras);
        return intent;
    }

    /**
     * Puts no dialog type, so the activity reads 0 and runs in pick mode; the extra list names the
     * ThemerPrefs keys that also receive the chosen intent.
     */
    public static Intent createUpdateActionIntent(Activity activity, int id, String pkgName, String actName, ArrayList<String> list) {
        Intent intent = new Intent(activity, IconLinkActivity.class);

        Bundle extras = new Bundle();
        extras.putInt(KEY_ID, id);
        extras.putString(KEY_PACKAGE_NAME, pkgName);
        extras.putString(KEY_ACTIVITY_NAME, actName);
        extras.putStringArrayList(KEY_UPDATE_ACTION_LIST, list);

        intent.putExtra("data", extras);
        return intent;
    }

    /**
     * Launch for editing one icon of a theme: it sets type DIALOG_CREATE_ACTION, puts the theme id
     * under KEY_THEME_ID and passes a meta. onCreate needs that meta to be non-null here, because
     * no KEY_ID is given and the id therefore reads as -1.
     */
    public static Intent createThemedIconIntent(Activity activity, ThemeConfigMeta.AppIcon meta, long id, String pkgName, String actName) {
        Intent intent = new Intent(activity, IconLinkActivity.class);

        Bundle extras = new Bundle();
        extras.putParcelable(KEY_ICON_META, meta);
        extras.putLong(KEY_THEME_ID, id);
        extras.putString(KEY_PACKAGE_NAME, pkgName);
        extras.putString(KEY_ACTIVITY_NAME, actName);
        extras.putInt(KEY_DIALOG_TYPE, DIALOG_CREATE_ACTION);
        extras.putString("key_background", "#cc000000");
        intent.putExtra("data", extras);
        return intent;
    }

    /**
     * The cocoppa variant carries no package or activity names, so nothing is preselected. The
     * preview comes from the CocoPPa folder of the theme cache, using meta.asset.
     */
    public static Intent createCocoppaIconIntent(Activity activity, ThemeConfigMeta.AppIcon meta, long id) {
        Intent intent = new Intent(activity, IconLinkActivity.class);

        Bundle extras = new Bundle();
        extras.putParcelable(KEY_ICON_META, meta);
        extras.putLong(KEY_COCOPPA_ID, id);
        extras.putInt(KEY_DIALOG_TYPE, DIALOG_CREATE_COCOPPA_ACTION);
        extras.putString("key_background", "#cc000000");
        intent.putExtra("data", extras);
        return intent;
    }

    /**
     * Swap-mode launch whose result is returned to the caller, with the given position, instead of
     * being saved here.
     */
    public static Intent createPositionedIconIntent(Activity activity, String pkgName, String actName, ThemeConfigMeta.AppIcon meta, long id, int position) {
        Intent intent = new Intent(activity, IconLinkActivity.class);

        Bundle extras = new Bundle();

        extras.putInt(KEY_DIALOG_TYPE, DIALOG_PICK_SHORTCUT);
        // Both puts use KEY_DIALOG_TYPE, so this second value replaces the first and the activity
        // runs as DIALOG_SWAP_SHORTCUT.
        extras.putInt(KEY_DIALOG_TYPE, DIALOG_SWAP_SHORTCUT);
        extras.putString(KEY_PACKAGE_NAME, pkgName);
        extras.putString(KEY_ACTIVITY_NAME, actName);
        extras.putParcelable(KEY_ICON_META, meta);
        extras.putLong(KEY_THEME_ID, id);
        extras.putInt(KEY_POSITION, position);
        extras.putString("key_background", "#cc000000");
        intent.putExtra("data", extras);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_icon_link);

        DebugLog.log(TAG, "onCreate");

        // Fresh lists for every instance; fillAppGroups below iterates appList, so the list must
        // exist before that call.
        this.appList = new ArrayList<>();
        this.appListCopy = new ArrayList<>();
        filteredAppList = new ArrayList<>();

        try {
            // Takes a snapshot of the shared app list. Any exception here is swallowed, leaving
            // the lists with whatever was added before it.
            appList.addAll(((LauncherApplication) getApplication()).getIconsObserver().getApps());
            // dialogType has not been read from the extras yet and still holds 0, which equals
            // DIALOG_PICK_SHORTCUT, so the search entry is appended on every launch.
            if (dialogType == DIALOG_PICK_SHORTCUT) {
                AppEntry entry = new AppEntry();
                entry.title = getString(R.string.ccpl_search);
                entry.icon = BitmapFactory.decodeResource(getResources(), R.drawable.search_ccphs);
                entry.componentName = ComponentName.unflattenFromString("jp.obtenor.app.ccpl/.SearchWidgetActivity");
                appList.add(entry);
            }
            appListCopy.addAll(this.appList);
        }catch(Exception e){}

        // The comparator must be chosen before grouping, because addToAlphaGroup keeps each group
        // sorted with binarySearch on mSortComparator.
        setSortOrder(0);
        fillAppGroups();
        // fillAppGroups already ended with fillGroupedList(true), so this call rebuilds groupItems
        // a second time. The AdapterRefreshTask each call posts to handler runs only after
        // onCreate returns, and by then mGridAdapter exists.
        fillGroupedList(true);

        ((LauncherApplication) getApplication()).getIconsObserver().addObserver(this);

        savedState =savedInstanceState;

        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        whiteColor = getResources().getColor(R.color.white);

        this.mSetupButton = (ClickableImageView) findViewById(R.id.iv_setup_icon);

        this.mSetupButton.setOnTouchListener(null);

        this.mAppIcon = (ImageView)findViewById(R.id.iv_app_icon);
        this.mImageLink = (RelativeLayout)findViewById(R.id.image_link);
        this.mAppOrShortcut = (LinearLayout)findViewById(R.id.app_or_shortcut);
        this.mAppLayout = (LinearLayout)findViewById(R.id.layout_select_app);
        this.mShortcutLayout = (LinearLayout)findViewById(R.id.layout_select_shortcut);

        mButtonSelectApp= (LinearLayout)findViewById(R.id.btn_select_app);
        mButtonSelectApp.setOnClickListener(this);

        mButtonSelectShortcut= (LinearLayout)findViewById(R.id.btn_select_shortcut);
        mButtonSelectShortcut.setOnClickListener(this);

        mButtonContact = (LinearLayout)findViewById(R.id.btn_shortcut_contact);
        mButtonContact.setOnClickListener(this);

        mButtonTel = (LinearLayout)findViewById(R.id.btn_shortcut_tel);
        mButtonTel.setOnClickListener(this);

        mButtonMail = (LinearLayout)findViewById(R.id.btn_shortcut_mail);
        mButtonMail.setOnClickListener(this);

        mButtonMessage = (LinearLayout)findViewById(R.id.btn_shortcut_message);
        mButtonMessage.setOnClickListener(this);

        mButtonBookmark = (LinearLayout)findViewById(R.id.btn_shortcut_bookmark);
        mButtonBookmark.setOnClickListener(this);

        mButtonMap = (LinearLayout)findViewById(R.id.btn_shortcut_map);
        mButtonMap.setOnClickListener(this);

        mButtonOthers = (LinearLayout)findViewById(R.id.btn_shortcut_others);
        mButtonOthers.setOnClickListener(this);

        mCancel = (Button)findViewById(R.id.btn_cancel);
        mCancel.setOnClickListener(this);

        mOk = (Button)findViewById(R.id.btn_ok);
        mOk.setOnClickListener(this);
        // OK stays disabled until a target is known. onCreate enables it only when a preselected
        // component also has a loadable icon.
        mOk.setEnabled(false);

        mProgressView = (ProgressBar)findViewById(R.id.progress_app);
        mFolderName = (RelativeLayout)findViewById(R.id.folder_name);

        DebugLog.log(TAG, "1");
        //アイコン情報を受領します
        Bundle extras = getIntent().getBundleExtra("data");
        // Without the bundle, none of the mode setup runs and the activity does not finish; it
        // still builds the grid below with dialogType 0.
        if (extras != null) {

            // getInt returns 0 for a missing key, so bundles from createUpdateActionIntent run as
            // DIALOG_PICK_SHORTCUT.
            dialogType = extras.getInt(KEY_DIALOG_TYPE);
            DebugLog.log("backgroundcolor", extras.getString("key_background", "#aa000000"));

            mDialogItemId = extras.getInt(KEY_ID, -1);
            mPackageName = extras.getString(KEY_PACKAGE_NAME, "");
            mActivityName = extras.getString(KEY_ACTIVITY_NAME, "");
            mAppIconMeta = (ThemeConfigMeta.AppIcon) extras.getParcelable(KEY_ICON_META);
            // Same key as KEY_THEME_ID. The value -1 marks that there is no theme and routes the
            // code below to the launcher-row branch.
            mThemeId = extras.getLong("key_theme_id", -1);
            mPosition = extras.getInt(KEY_POSITION, 0);
            mUpdateActionList = extras.getStringArrayList(KEY_UPDATE_ACTION_LIST);

            /* IDがそもそもNGの場合は終了します */
            if (mDialogItemId == -1 && mAppIconMeta == null) {
                // The return matters: finish only schedules destruction, and without the return
                // the code below would still dereference the absent row or meta.
                finish();
                return;
            }

            // Cocoppa launches carry no KEY_ID, so reaching this point means the meta passed the
            // check above and is non-null. The preview is decoded from the shared CocoPPa cache
            // folder rather than from a theme-id folder.
            if (dialogType == DIALOG_CREATE_COCOPPA_ACTION) {
                mCocoppaId = extras.getLong(KEY_COCOPPA_ID);
                mCocoppaIcon = BitmapFactory.decodeFile(
                    StoragePaths.getThemeCacheDir() + "/CocoPPa" + "/assets/icons/" + mAppIconMeta.asset);
                mSetupButton.setImageBitmap(mCocoppaIcon);

            } else {

                // Theme branch, which needs a meta with an asset name and a real theme id. The
                // preview is read from the theme cache under the theme id folder, e.g. theme 42
                // gives .../42/assets/icons/ followed by the asset name.
                if (mAppIconMeta != null && !TextUtils.isEmpty(mAppIconMeta.asset) && mThemeId != -1) {

                    mCocoppaIcon = BitmapFactory.decodeFile(
                        StoragePaths.getThemeCacheDir() + "/" + mThemeId + "/assets/icons/"
                        + mAppIconMeta.asset);
                    mSetupButton.setImageBitmap(mCocoppaIcon);

                    // Preselects the component the caller passed, so OK can be pressed without
                    // touching the grid.
                    if (!TextUtils.isEmpty(mPackageName) && !TextUtils.isEmpty(mActivityName)) {
                        mOk.setEnabled(true);
                        AppEntry entry = new AppEntry();
                        entry.componentName = new ComponentName(mPackageName, mActivityName);
                        selectedItems.clear();
                        selectedItems.add(entry);
                        Bitmap bitmap = IntentUtil.loadIconForComponent(this, mPackageName, mActivityName);
                        if (bitmap != null) {
                            mAppIcon.setImageBitmap(bitmap);
                        } else {
                            mAppIcon.setImageResource(R.drawable.noimage_icongray);
                            // If the component's icon cannot be loaded, OK is turned back off even
                            // though the component stays in selectedItems.
                            mOk.setEnabled(false);
                        }
                        // Only DIALOG_CREATE_ACTION gets selectedItem set here, with its launch
                        // intent prepared, because its OK branch reads selectedItem.getIntent
                        // directly. Swap launches that carry a theme id also reach this branch,
                        // but selectedItem is not set for them here.
                        if (dialogType == DIALOG_CREATE_ACTION) {
                            selectedItem = entry;
                            selectedItem.prepareIntent(selectedItem.getComponentName(),
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            selectedItem.icon = bitmap;
                        }
                    } else {
                        mAppIcon.setImageResource(R.drawable.noimage_icongray);
                    }
                } else {
                    // Launcher-row branch. The preview is the row's stored icon bytes scaled for
                    // density; loadItemById returns null when no row has this id.
                    mDbItem = loadItemById(mDialogItemId, this);
                    mSetupButton.setImageBitmap(DensityUtils2.adjustForDensity(
                            BitmapFactory.decodeByteArray(mDbItem.iconBytes, 0, mDbItem.iconBytes.length), this));

                    if (!TextUtils.isEmpty(mPackageName) && !TextUtils.isEmpty(mActivityName)) {
                        AppEntry entry = new AppEntry();
                        entry.componentName = new ComponentName(mPackageName, mActivityName);
                        selectedItems.clear();
                        selectedItems.add(entry);
                    }
                    // When no component icon is available, the preview falls back to a category
                    // icon derived from the stored intent. ACTION_MAIN means an app; anything else
                    // goes through pickShortcutIcon.
                    Bitmap bitmap = IntentUtil.loadIconForComponent(this, mPackageName, mActivityName);
                    if (bitmap != null) {
                        mAppIcon.setImageBitmap(bitmap);
                    } else {
                        try {
                            String intentString = mDbItem.intentUri;
                            // Parsed once with flags 0 just to read the action, then parsed again
                            // with URI_INTENT_SCHEME for pickShortcutIcon, which also adds a
                            // category to the intent it receives.
                            Intent intent = Intent.parseUri(intentString, 0);

                            if (intent.getAction().equals(Intent.ACTION_MAIN)) {
                                mAppIcon.setImageResource(R.drawable.menu_apps_white);
                            } else {
                                try {
                                    mAppIcon.setImageResource(pickShortcutIcon(Intent.parseUri(intentString, Intent.URI_INTENT_SCHEME)));
                                } catch (URISyntaxException e) {
                                    mAppIcon.setImageResource(R.drawable.noimage_icongray);
                                }
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            mAppIcon.setImageResource(R.drawable.noimage_icongray);
                        }
                    }
                }
            }
            // Every launch that has extras opens on the app tab.
            mShowShortcuts = false;
            updateTabState();
        }

        this.mListLayout = (RelativeLayout)findViewById(R.id.listview_container);
        this.mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.group_grid_view);
        // Adds the ad header to mGridView before the adapter is attached.
        setupHeaderAds();
        mGridAdapter = new IconGridAdapter(this);

        this.mQuickscroll = (IndexScroll) findViewById(R.id.quickscroll);
        mGridView.setAdapter(mGridAdapter);
        // Needs mGridAdapter and mQuickscroll from the lines above, since its first run passes
        // them to mQuickscroll.init.
        createAlphaIndex();
        mGridView.setOnScrollListener(new ScrollListener(this));
    }

    /**
     * Rebuilds groupMap and groupNames from appList, then sorts the names in String order. '#'
     * (0x23) sorts before 'A' (0x41), so the other group comes first in both the grid and the
     * index. Synchronized on this activity, like createAlphaIndex.
     */
    private synchronized void fillAppGroups() {
        if(appList != null) {
            groupMap.clear();
            groupNames.clear();

            for (int i = 0; i < appList.size(); i++) {
                addToAlphaGroup(appList.get(i));
            }
            Collections.sort(groupNames);

            fillGroupedList(true);
        }
    }
    private AppEntry createHeaderItem() {
        AppEntry app = new AppEntry();
        app.isPlaceholder = true;
        return app;
    }

    /**
     * Flattens the groups into groupItems at five cells per grid row. A span-1 header starts each
     * group, a span-2 filler starts each later row, and app cells have span 0. Each section's
     * position records the index of its header in groupItems.
     */
    private void fillGroupedList(boolean updateView) {
        DebugLog.log(TAG, "fillinFakeAppWraps");

        List<AppEntry> items;
        if (groupMap != null) {
            if (groupItems == null) {
                groupItems = new ArrayList<>();
            }
            groupItems.clear();
            for (int i = 0; i < groupNames.size(); i++) {
                // Each name in groupNames has a map entry, since both add methods put the key into
                // the two structures together.
                items = groupMap.get(groupNames.get(i)).apps;
                if (items != null && !items.isEmpty()) {
                    IconEntry entry = new IconEntry(this);
                    entry.span = 1;
                    entry.app = createHeaderItem();
                    entry.app.title = groupNames.get(i);
                    groupItems.add(entry);
                    groupMap.get(groupNames.get(i)).position = groupItems.size()-1;
                    // n counts the cells placed in the current group, header included. With 6 apps
                    // the cells are: header, a1 to a4 (n reaches 5), a filler before a5, then a5
                    // and a6 (n is 8). The padding loop then adds two fillers to reach 10. With
                    // exactly 4 apps, no padding is added.
                    int n = 1;
                    for (AppEntry app : items) {
                        // every fifth cell of a row is a filler cell
                        if (n % 5 == 0) {
                            IconEntry fakeEntry = new IconEntry(this);
                            fakeEntry.app = createHeaderItem();
                            fakeEntry.app.title = groupNames.get(i);
                            fakeEntry.span = 2;
                            groupItems.add(fakeEntry);
                            n++;
                        }
                        IconEntry groupedEntry = new IconEntry(this);
                        groupedEntry.app = app;
                        groupedEntry.span = 0;
                        groupItems.add(groupedEntry);
                        n++;
                    }
                    while(n % 5 != 0){
                        IconEntry fakeEntry = new IconEntry(this);
                        fakeEntry.app = createHeaderItem();
                        fakeEntry.app.title = groupNames.get(i);
                        fakeEntry.span = 2;
                        groupItems.add(fakeEntry);
                        n++;
                    }
                }
            }
            if(updateView){
                handler.post(new AdapterRefreshTask(this));
            }
        }
    }

    /**
     * Files an app under the upper-cased first letter of its label when that letter is A to Z, and
     * otherwise under "#". For example, "camera" goes to C, while "3D", "é" and a null or empty
     * label go to "#". Returns true only when a new group was created.
     */
    private boolean addToAlphaGroup(AppEntry item) {
        String title;
        if (item.getLabel() != null) {
            title = item.getLabel().toString();
        } else {
            return addToOtherGroup(item);
        }
        if (!title.isEmpty()) {
            title = title.substring(0, 1);
        }
        if (title.isEmpty()) {
            return addToOtherGroup(item);
        }
        title = title.toUpperCase();
        char c = title.charAt(0);
        if (c > Character.valueOf('Z').charValue() || c < Character.valueOf('A').charValue()) {
            return addToOtherGroup(item);
        }
        if (this.groupMap.keySet().contains(title)) {
            ArrayList<AppEntry> existingItems = this.groupMap.get(title).apps;
            // Insertion keeps the group sorted by mSortComparator. When binarySearch finds an
            // entry that compares equal (idx >= 0), the new app is not added at all. Otherwise
            // -idx-1 is the insertion point, e.g. idx -3 inserts at index 2.
            int idx = Collections.binarySearch(existingItems, item, this.mSortComparator);
            if (idx < 0) {
                existingItems.add((-idx) - 1, item);
            }
            return false;
        }
        ArrayList<AppEntry> items = new ArrayList<>();
        items.add(item);
        IconSection section = new IconSection(this);
        section.label = title;
        section.apps = items;
        this.groupMap.put(title, section);
        this.groupNames.add(title);
        this.groupsChanged = true;
        return true;
    }

    /**
     * Same sorted insertion as addToAlphaGroup, applied to the single "#" group.
     */
    private boolean addToOtherGroup(AppEntry item) {
        DebugLog.log(TAG, "addAppto1stAlphabeticGroup with title = [" + String.valueOf(item.getLabel()));
        if (this.groupMap.keySet().contains("#")) {
            ArrayList<AppEntry> existingItems = this.groupMap.get("#").apps;
            int idx = Collections.binarySearch(existingItems, item, this.mSortComparator);
            if (idx < 0) {
                existingItems.add((-idx) - 1, item);
            }
            return false;
        }
        ArrayList<AppEntry> items = new ArrayList<>();
        items.add(item);
        IconSection icons = new IconSection(this);
        icons.apps = items;
        icons.label = "#";
        this.groupMap.put("#", icons);
        this.groupNames.add("#");
        this.groupsChanged = true;
        return true;
    }

    /**
     * With no apps yet, asks the icon manager to reload when it reports a need; with apps present,
     * refreshes the copy on a background thread. Either way the adapter is notified afterwards if
     * it exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the browser shortcut activity resets the flag, so the next pause
        // finishes the activity again.
        returnFromChrome = false;
        if (appList == null || appList.isEmpty()) {
            if (((LauncherApplication) getApplication()).getIconManager().needsReload()) {
                ((LauncherApplication) getApplication()).getIconManager().reload(true);
            }
            if (appList != null && !appList.isEmpty()) {
                mGridAdapter.notifyDataSetChanged();
            }
        } else {
            new Thread(new AppListCopyTask(this)).start();
        }
        if (mGridAdapter != null) {
            mGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground ends the activity. Fragment dialogs shown by this activity do not
        // pause it, so only the browser shortcut request, which starts another activity, needs the
        // flag.
        if(!returnFromChrome) {
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The application object outlives this activity, so it is unregistered as an observer
        // here; otherwise update would keep reaching it after destruction.
        DebugLog.log(TAG, "onDestroy with " + this);
        ((LauncherApplication) getApplication()).getIconsObserver().deleteObserver(this);
        if (iconLoadTask != null) {
            iconLoadTask.onComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the browser shortcut request (request code 1988) are handled, and only
        // when the result is OK and carries data.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
            case 1988:
                returnFromChrome = false;
                ShortcutResult result = ((LauncherApplication) getApplication()).getIconManager().resolveShortcut(this, data, null);
                // A null resolution ends the method early, which also skips the super call at the
                // end.
                if (result == null) {
                    return;
                }
                result.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bitmap bmp = (Bitmap) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
                // Shortcuts without an icon bitmap get the generic shortcut drawable, so every
                // stored result carries an icon.
                if (bmp == null) {
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.menu_shortcut_white);
                }
                result.intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bmp);
                result.intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
                // The dialog type picks the destination: a theme icon whose group is named by the
                // theme id, a cocoppa icon, a swap result returned to the caller, or, in pick
                // mode, the launcher row with itemType 1. In pick mode, saveShortcut still prefers
                // selectedItem if the app tab is visible.
                if (dialogType == DIALOG_CREATE_ACTION) {
                    finishWithIntent(
                            result.intent,
                            result.intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME),
                            String.valueOf(mThemeId));
                    break;
                }
                if (dialogType == DIALOG_CREATE_COCOPPA_ACTION) {
                    finishWithIntent(
                            result.intent,
                            result.intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME),
                            "CocoPPa");
                    break;
                }
                if (dialogType == DIALOG_SWAP_SHORTCUT) {
                    result.intent.putExtra("extra_shortcut_position", mPosition);
                    result.intent.putExtra("key_is_app", false);
                    setResult(Activity.RESULT_OK, result.intent);
                    finish();
                    break;
                }
                saveShortcut(result.getIntent(), 1);
                break;
            default:
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Walks every contact row and collects ids whose HAS_PHONE_NUMBER column (index 2 of the
     * projection) is above 0. Returns true when no contact has a phone number, which the tel
     * button uses to show an error instead of the picker.
     */
    private boolean hasNoContacts() {

        ArrayList<Long> mIds = new ArrayList<>();
        ContentResolver cr = getContentResolver();
        String[] c_projection = new String[] { ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,
                ContactsContract.Contacts.PHOTO_URI};
        Cursor contactCursor = cr.query(ContactsContract.Contacts.CONTENT_URI, c_projection, null, null, null);
        contactCursor.moveToFirst();
        for (int i = 0; i < contactCursor.getCount(); i++) {

            if ((contactCursor.getInt(2) > 0)) {
                long id = contactCursor.getLong(0);
                String name = contactCursor.getString(1);

                mIds.add(id);
            }
            contactCursor.moveToNext();
        }
        contactCursor.close();


        return mIds.isEmpty();
    }

    @Override
    public void onClick(View view) {

        if(view == mButtonSelectApp) {
            mShowShortcuts = false;
            updateTabState();
        } else if(view == mButtonSelectShortcut) {
            mShowShortcuts = true;
            updateTabState();
            // The shortcut lists load lazily on the first visit to the shortcut tab, and again
            // whenever the query came back empty.
            if(mShortcutResolves == null || mShortcutResolves.size() == 0) {
                loadShortcutList();
            }
        } else if(view == mButtonContact) {
            ContactPickerDialogFragment.showContactPicker(this, getString(R.string.shortcut_contact_title), "contact", 0.15f, 0.35f, shortcutDialogListener);
        } else if(view == mButtonTel) {

            if(hasNoContacts()){
                MessageDialog.newInstanceWithRedClose(
                        getString(R.string.error_nothing_correspondant),
                        getString(R.string.common_ok), false, true, new NoContactsDialogListener(this))
                        .show(getFragmentManager(), "NoCorrespondant");
            }else {
                ContactPickerDialogFragment.showContactPicker(this, getString(R.string.shortcut_tel_title), "tel", 0.4f, 0.35f, shortcutDialogListener);
            }
        } else if(view == mButtonMail) {
            ContactPickerDialogFragment.showContactPicker(this, getString(R.string.shortcut_mail_title), "mail", 0.7f, 0.35f, shortcutDialogListener);
        } else if(view == mButtonMessage) {
            // mMessageResolves comes from loadShortcutList, so it is filled once the shortcut tab
            // has been opened.
            if(mMessageResolves.isEmpty()){
                MessageDialog.newInstanceWithRedClose(
                        getString(R.string.error_nothing_correspondant),
                        getString(R.string.common_ok), false, true, new NoMessageAppsDialogListener(this))
                        .show(getFragmentManager(), "NoCorrespondant");
            } else {
                showShortcutPicker(mMessageResolves, 0.95f, 0.35f);
            }

        } else if(view == mButtonBookmark) {
            addChromeShortcut();
        } else if(view == mButtonMap) {
            showShortcutPicker(mMapResolves, 0.4f, 0.7f);
        } else if(view == mButtonOthers) {
            showShortcutPicker(mOthersResolves, 0.7f, 0.6f);
        } else if(view == mCancel) {
            finish();
        } else if(view == this.mOk) {
            ((LauncherApplication) getApplication()).setBusy(true);
            // The app is marked busy before any branch runs. In pick mode the update-action keys
            // get selectedItem's intent first; then saveShortcut writes the launcher row with
            // itemType 0 and finishes.
            if (this.dialogType == 0) {
                if (this.mUpdateActionList != null && this.mUpdateActionList.size() > 0 && this.selectedItem != null) {
                    saveActionComponents(this.selectedItem.getIntent(), this.mUpdateActionList);
                }
                saveShortcut(null, 0);
            } else if (this.dialogType == 1) {
                // Swap mode returns the chosen app as a launch intent carrying its name, icon and
                // slot position. Any exception, such as one raised when there is no selection, is
                // swallowed and the activity stays open.
                try {
                selectedItem.prepareIntent(selectedItem.getComponentName(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Intent intent = selectedItem.getIntent();
                intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, selectedItem.getLabel());
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, selectedItem.getIconBitmap());
                intent.putExtra("extra_shortcut_position", this.mPosition);
                setResult(RESULT_OK, intent);
                finish();
                } catch (Exception e) {}

            } else if (this.dialogType == 2) {
                // Theme-icon mode stores the intent under the meta's old componentName, then
                // replaces componentName with the chosen component's short form before the icon is
                // applied, so these two steps cannot swap order. The result carries both the new
                // and the previous preview bitmaps.
                try {
                    Intent intent = selectedItem.getIntent();
                    ThemerPrefs.putIntentUri(this.mAppIconMeta.componentName, intent);
                    DebugLog.log(TAG, "-------save component data[action:" + this.mAppIconMeta.componentName + "] " + ThemerPrefs.getPrefString(this.mAppIconMeta.componentName));
                    this.mAppIconMeta.componentName = intent.getComponent().flattenToShortString();
                    DebugLog.log(TAG, "-------use component_name:" + this.mAppIconMeta.componentName);
                    BackupManager.applyOneIcon(this, String.valueOf(this.mThemeId), this.mAppIconMeta);
                    Intent data = new Intent();
                    data.putExtra("key_icon_bitmap", ((BitmapDrawable) mAppIcon.getDrawable()).getBitmap());
                    data.putExtra("key_before_bitmap", ((BitmapDrawable) mSetupButton.getDrawable()).getBitmap());
                    setResult(RESULT_OK, data);
                    finish();
                } catch (Exception e) {
                }
            } else if (this.dialogType == 3) {
                // Cocoppa mode sends a broadcast asking for the icon download, with the API name,
                // icon id, title and target package (empty when the package cannot be read). It
                // then applies the icon under the "CocoPPa" group and returns the bitmap and id.
                Intent intent = new Intent("jp.obtenor.app.ccpl.request.cocoppa_api");
                intent.putExtra("key_api", "Icon/Download");
                intent.putExtra("key_icon_id", this.mCocoppaId);
                intent.putExtra("key_title", this.mAppIconMeta.activityName);
                try {
                    intent.putExtra("key_package_name", selectedItem.getIntent().getComponent().getPackageName());
                } catch (Exception e2) {
                    e2.printStackTrace();
                    intent.putExtra("key_package_name", "");
                }
                this.sendBroadcast(intent);
                Intent actionintent = selectedItem.getIntent();
                this.mAppIconMeta.componentName = actionintent.getComponent().flattenToShortString();
                BackupManager.applyOneIcon(this, "CocoPPa", this.mAppIconMeta);
                Intent newIntent = new Intent();
                newIntent.putExtra("key_icon_bitmap", this.mCocoppaIcon);
                newIntent.putExtra("key_icon_id", this.mCocoppaId);
                setResult(RESULT_OK, newIntent);
                finish();
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // The model passes an Integer type code. Every notification is acknowledged, but only type
        // 0 starts a background reload of the app list.
        int arg = ((Integer) data).intValue();
        ((AppsModel) observable).acknowledge();
        DebugLog.log(TAG, "[setupIconDialog]update with type=" + arg);
        if (arg == 0) {
            new Thread(new AppLoadTask(this)).start();
        }
    }

    /**
     * Switches the tab colors and which layout is visible. saveShortcut later reads mAppLayout's
     * visibility, so this choice also decides whether an app selection wins over a shortcut
     * intent.
     */
    private void updateTabState() {
        if(mShowShortcuts) {
            mButtonSelectApp.setBackgroundColor(getResources().getColor(R.color.icon_desgin_tab_off));
            TextView tv = (TextView) mButtonSelectApp.findViewById(R.id.text1);
            tv.setTextColor(getResources().getColor(R.color.icon_design_text_off));

            mButtonSelectShortcut.setBackgroundColor(getResources().getColor(R.color.icon_desgin_tab_on));
            tv = (TextView) mButtonSelectShortcut.findViewById(R.id.text2);
            tv.setTextColor(getResources().getColor(R.color.white));

            mAppLayout.setVisibility(View.GONE);
            mShortcutLayout.setVisibility(View.VISIBLE);
        } else {
            mButtonSelectApp.setBackgroundColor(getResources().getColor(R.color.icon_desgin_tab_on));
            TextView tv = (TextView) mButtonSelectApp.findViewById(R.id.text1);
            tv.setTextColor(getResources().getColor(R.color.white));

            mButtonSelectShortcut.setBackgroundColor(getResources().getColor(R.color.icon_desgin_tab_off));
            tv = (TextView) mButtonSelectShortcut.findViewById(R.id.text2);
            tv.setTextColor(getResources().getColor(R.color.icon_design_text_off));

            mAppLayout.setVisibility(View.VISIBLE);
            mShortcutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds four lists from the package manager, starting with all ACTION_CREATE_SHORTCUT
     * activities. The map list keeps those whose package also handles a geo: view. The message
     * list keeps those whose package equals column 1 of a messenger table row. The others list is
     * everything left after removing both, plus the browser's shortcut activity, which the
     * bookmark button handles separately.
     */
    private void loadShortcutList() {
        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        PackageManager pm = getPackageManager();
        mShortcutResolves = pm.queryIntentActivities(intent, 0);

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"));
        List<ResolveInfo> mapResolves = pm.queryIntentActivities(mapIntent, 0);

        // filterResolveInfo reads mShortcutResolves, so it must run after the query above.
        mMapResolves = filterResolveInfo(mapResolves);

        mMessageResolves = new ArrayList<>();

        String[][] messengerApps = IntentUtil.getMessengerApps();

        // matching with messenger apps
        for (int i = 0; i < mShortcutResolves.size(); i++) {
            for (int j = 0; j < messengerApps.length; j++) {
                if (mShortcutResolves.get(i).activityInfo.packageName.equals(messengerApps[j][1])) {

                    mMessageResolves.add(mShortcutResolves.get(i));
                }
            }
        }

        mOthersResolves = new ArrayList<>();
        mOthersResolves.addAll(mShortcutResolves);

        List<ResolveInfo> except = new ArrayList<>();
        except.addAll(mMapResolves);
        except.addAll(mMessageResolves);

        // Exclude Chrome's shortcut activity as well
        if (IntentUtil.isPackageInstalled(this, "com.android.chrome")) {
            ResolveInfo info = IntentUtil.resolveActivityInfo(this, "com.android.chrome", "com.google.android.apps.chrome.ShortcutActivity");
            if (info != null) {
                except.add(info);
            }
        }

        // Removal compares activity class names only and goes through the iterator, so the list
        // can shrink while it is walked. Because of the null checks, entries with absent info are
        // simply kept.
        Iterator<ResolveInfo> iterator = this.mOthersResolves.iterator();
        while (iterator.hasNext()) {
            ResolveInfo resolveInfo = iterator.next();

            for (ResolveInfo e : except) {
                if (resolveInfo != null && resolveInfo.activityInfo != null
                        && resolveInfo.activityInfo.name != null
                        && e != null && e.activityInfo != null
                        && e.activityInfo.name != null
                        && resolveInfo.activityInfo.name.equals(e.activityInfo.name)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Keeps each shortcut activity whose package also appears in the given list, at most once each
     * because of the break; the order follows mShortcutResolves.
     */
    private List<ResolveInfo> filterResolveInfo(List<ResolveInfo> filter) {
        List<ResolveInfo> filtered = new ArrayList<>();
        for (ResolveInfo elem : this.mShortcutResolves) {
            String pkgName = elem.activityInfo.applicationInfo.packageName;
            for (ResolveInfo filterElem : filter) {
                if (pkgName.equals(filterElem.activityInfo.applicationInfo.packageName)) {
                    filtered.add(elem);
                    break;
                }
            }
        }
        return filtered;
    }

    /**
     * Key 1 sorts by name, key 2 uses indexComparator, and any other key uses the default;
     * onCreate passes 0.
     */
    private void setSortOrder(int sortKey) {
        switch (sortKey) {
            case 1:
                this.mSortComparator = AppComparators.byName;
                return;
            case 2:
                this.mSortComparator = this.indexComparator;
                return;
            default:
                this.mSortComparator = AppComparators.byDefault;
                return;
        }
    }

    /**
     * The first call builds a vertical strip 30 dp wide (60 px at density 2.0) on the right of the
     * list and hands the grid, adapter and section count to mQuickscroll. Later calls only clear
     * the strip and update the count. Each group name then gets an equal-weight TextView tagged
     * with its first character, so the strip holds only these TextViews, in groupNames order.
     */
    final synchronized void createAlphaIndex() {
        if(groupNames != null) {


            if (mAlphaIndexContainer == null) {
                mAlphaIndexContainer = new LinearLayout(this);
                RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams((int) (30 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT);
                rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rparams.topMargin = DensityUtils.dpToPx(getResources().getDimension(R.dimen.indexscroll_margintop));

                mAlphaIndexContainer.setLayoutParams(rparams);
                mAlphaIndexContainer.setOrientation(LinearLayout.VERTICAL);
                mListLayout.addView(mAlphaIndexContainer);
                DebugLog.log(TAG, "createAlphaIndex: init mQuickscroll, mGroupNames.size=" + groupNames.size());
                mQuickscroll.init(mGridView, mGridAdapter, 1, groupNames.size());
            } else {
                mAlphaIndexContainer.removeAllViews();
                mQuickscroll.setSectionCount(groupNames.size());
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            for (String index : groupNames) {
                TextView indexView = new TextView(this);
                indexView.setLayoutParams(params);
                indexView.setGravity(Gravity.CENTER_HORIZONTAL);
                indexView.setText(index);
                indexView.setTextSize(12.0f);
                indexView.setTextColor(getResources().getColor(R.color.appdraw_index_text_color));
                indexView.setTag(Character.valueOf(index.charAt(0)));
                mAlphaIndexContainer.addView(indexView);
            }
            mAlphaIndexContainer.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Queries the launcher provider for one row by _id. Column lookups happen before the count
     * check, so a column absent from the result throws even when no rows match. Returns null when
     * no row matches or when the ItemInfo constructor throws; if a later getInt throws, the item
     * comes back with only the fields set so far. Any opened cursor is closed in the finally
     * block.
     */
    private ItemInfo loadItemById(int id, Context context) {
        Cursor c = null;
        ItemInfo item = null;
        ContentResolver cr = context.getContentResolver();
        try {
            String[] selectionArgs = {"" + id};
            c = cr.query(LauncherContract.contentUri,
                    null,
                    "_id=?",
                    selectionArgs, null);

            final int cidIndex = c.getColumnIndexOrThrow("cellX");
            final int cyIndex = c.getColumnIndexOrThrow("cellY");
            final int containerIndex =c.getColumnIndexOrThrow("container");
            final int screenIndex = c.getColumnIndexOrThrow("screen");
            final int spanxIndex = c.getColumnIndexOrThrow("spanX");
            final int spanyIndex = c.getColumnIndexOrThrow("spanY");

            if(c.getCount() > 0){
                c.moveToFirst();
                try{
                    item = new ItemInfo(c);
                    item.cellX    = c.getInt(cidIndex);
                    item.cellY    = c.getInt(cyIndex);
                    item.container = c.getInt(containerIndex);
                    item.screen   = c.getInt(screenIndex);
                    item.spanX    = c.getInt(spanxIndex);
                    item.spanY    = c.getInt(spanyIndex);

                }catch(Exception e){
                    DebugLog.logError(TAG, "", e);
                }
            }
        } finally {
            if (c != null) c.close();
        }

        return item;
    }

    /**
     * top and left are passed through to ShortcutListDialog; the chosen entry reaches this
     * activity through PickShortcutCallback.
     */
    private void showShortcutPicker(List<ResolveInfo> list, float top, float left) {
        new ShortcutListDialog(this, list, top, left, new PickShortcutCallback(this)).show(getFragmentManager(), "dialog");
    }

    /**
     * Writes the chosen target into launcher row mDialogItemId. A visible app tab with a selection
     * overrides the passed intent, icon and title, and the icon falls back to the passed one when
     * the app has none. itemType is 0 from the OK button and 1 from a browser shortcut result.
     */
    void saveShortcut(Intent intent, int itemType) {
        ContentValues values = new ContentValues();
        ContentResolver cr = getContentResolver();
        Uri uri = LauncherContract.getItemUri(this.mDialogItemId, false);

        Bitmap bmp = intent == null ? null : (Bitmap) intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        String title = intent == null ? "" : intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);

        if(mAppLayout.getVisibility() == View.VISIBLE && selectedItem != null) {
            selectedItem.prepareIntent(selectedItem.getComponentName(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent = selectedItem.getIntent();
            bmp = selectedItem.getIconBitmap() != null ? selectedItem.getIconBitmap() : bmp;
            title = selectedItem.getLabel().toString();
        }

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // drop the "cocoppa_icon" marker extra
            try {
                if (intent.hasExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME") && intent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME").equals("cocoppa_icon")) {
                    intent.removeExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME");
                }
            } catch(Exception e){
                e.printStackTrace();
            }
            // The row stores the intent as a URI string with flags 0, the same form that
            // Intent.parseUri(..., 0) reads back in onCreate.
            values.put("intent", intent.toUri(0));
            values.put("itemType", itemType);
            values.put("title", title);
        }
        cr.update(uri, values, null, null);

        SharedPreferences pref = ThemerPrefs.getPrefs();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("drawer_reload_workspace", true);
        // commit writes synchronously, so drawer_reload_workspace is already saved before the
        // activity finishes.
        editor.commit();

        finish();
        if (ThemerPrefs.isIconUpdatePopupAllowed()) {
            new ShortcutFinishDialog(this, bmp).show(getFragmentManager(), "dialog");
        }
    }

    /**
     * Stores a shortcut as a theme icon: the whole intent URI goes into meta.packageName and the
     * shortcut name into activityName. componentName is filled only if empty; for example, theme
     * id 42 gives "ccpl_action__42". The icon is then applied under groupName, and both bitmaps
     * are returned.
     */
    void finishWithIntent(Intent intent, String name, String groupName) {
        this.mAppIconMeta.packageName = intent.toUri(0);
        this.mAppIconMeta.activityName = name;
        if (TextUtils.isEmpty(this.mAppIconMeta.componentName)) {
            this.mAppIconMeta.componentName = "ccpl_action__" + groupName;
        }
        BackupManager.applyOneIcon(this, groupName, this.mAppIconMeta);
        Intent data = new Intent();
        data.putExtra("key_icon_bitmap", (Bitmap) intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        data.putExtra("key_before_bitmap", ((BitmapDrawable) this.mSetupButton.getDrawable()).getBitmap());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Chooses a white category drawable for a stored shortcut intent. It adds CATEGORY_LAUNCHER to
     * the passed intent and resolves it. It flags message or map when the first match's package,
     * or mPackageName, is in the messenger table or equals a geo: handler's parentActivityName.
     * Without data the order is message, map, generic; with data it is contacts, tel:, mailto:,
     * message, http or https, map, generic. So "tel:123" gives the phone icon even for a messenger
     * package.
     */
    private int pickShortcutIcon(Intent info) {
        String[][] apps=IntentUtil.getMessengerApps();
        PackageManager pm = getPackageManager();
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"));
        info.addCategory(Intent.CATEGORY_LAUNCHER);
        boolean isMessageApps = false;
        boolean isMapApps = false;
        List<ResolveInfo> mapResolves = pm.queryIntentActivities(mapIntent, 0);
        List<ResolveInfo> list = pm.queryIntentActivities(info, 0);

        // When nothing resolves, all flag checks are skipped and both flags stay false.
        if(list != null && list.size() > 0 && list.get(0) != null && list.get(0).activityInfo != null) {
            for (int j = 0; j < apps.length; j++) {

                // Check if the target is a messenger app
                if (list.get(0).activityInfo.packageName.equals(apps[j][1])) {
                    isMessageApps = true;
                    break;
                }

                // Check if the setup icon's package is a messenger app
                if (mPackageName.equals(apps[j][1])) {
                    isMessageApps = true;
                }
            }

            for (int i = 0; i < mapResolves.size(); i++) {
                // Check if the target is a map app
                if (list.get(0).activityInfo.packageName.equals(mapResolves.get(i).activityInfo.parentActivityName)) {
                    isMapApps = true;
                    break;
                }

                // Check if the setup icon's package is a map app
                if (mPackageName.equals(mapResolves.get(i).activityInfo.parentActivityName)) {
                    isMapApps = true;
                }
            }
        }

        if (info.getData() == null) {
            return isMessageApps ? R.drawable.menu_message_white
                    : isMapApps ? R.drawable.menu_map_white : R.drawable.menu_shortcut_white;
        }
        if (info.getData().toString().contains("contacts")) {
            return R.drawable.menu_contact_white;
        }
        if (info.getData().toString().contains("tel:")) {
            return R.drawable.menu_tel_white;
        }
        if (info.getData().toString().contains("mailto:")) {
            return R.drawable.menu_mail_white;
        }
        if (isMessageApps) {
            return R.drawable.menu_message_white;
        }
        if (info.getData().toString().contains("http://") || info.getData().toString().contains("https://")) {
            return R.drawable.menu_bookmark_white;
        }
        if (isMapApps) {
            return R.drawable.menu_map_white;
        }
        return R.drawable.menu_shortcut_white;
    }

    /**
     * Stores the same intent under every non-empty key; a null or empty list does nothing.
     */
    private void saveActionComponents(Intent intent, ArrayList<String> actionList) {
        if (actionList == null || actionList.size() == 0) return;
        for (String action : actionList) {
            if (!TextUtils.isEmpty(action)) {
                ThemerPrefs.putIntentUri(action, intent);
                DebugLog.log(TAG, "-------save component data[action:" + action + "] " + ThemerPrefs.getPrefString(action));
            }
        }
    }

    /**
     * Uses the browser's own shortcut activity when it resolves, with request code 1988.
     * returnFromChrome is set before starting it because onPause fires as soon as the other
     * activity covers this one. Otherwise the bookmark picker dialog is shown.
     */
    private void addChromeShortcut() {
        if (IntentUtil.isPackageInstalled(this, "com.android.chrome")) {
            ResolveInfo info = IntentUtil.resolveActivityInfo(this, "com.android.chrome", "com.google.android.apps.chrome.ShortcutActivity");
            if (info != null) {
                returnFromChrome = true;
                final Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
                intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.ShortcutActivity");
                startActivityForResult(intent, 1988);
                return;
            }
        }
        new IconLinkBookmarkPickerDialog(this).show(getFragmentManager(), "dialog");
    }

    /**
     * Paints the index children from first to last inclusive in white and the rest in the default
     * index color; first 2 and last 4 highlight three letters. The casts rely on createAlphaIndex
     * adding only TextViews.
     */
    void highlightIndexRange(int first, int last) {
        int count = mAlphaIndexContainer.getChildCount();
        int color = getResources().getColor(R.color.appdraw_index_text_color);
        for (int i = 0; i < count; i++) {
            TextView textview = (TextView) mAlphaIndexContainer.getChildAt(i);
            if (i < first || i > last) {
                textview.setTextColor(color);
            } else {
                textview.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Set to true whenever an add method creates a new group.
     */
    boolean groupsChanged;
    int groupIndex;

    /**
     * Field initializers run during construction, before onCreate, so this comparator already
     * exists when setSortOrder selects it.
     */
    public Comparator<AppEntry> indexComparator = new AppUsageComparator(this);

    /**
     * The add methods keep groupMap and groupNames in step: every name has exactly one section,
     * and the names are sorted once per rebuild.
     */
    HashMap<String, IconSection> groupMap = new HashMap<>();
    ArrayList<String> groupNames = new ArrayList<>();

    /**
     * appList holds the apps shown in the grid; groupItems is the flattened cell list built by
     * fillGroupedList.
     */
    ArrayList<AppEntry> appList;
    ArrayList<IconEntry> groupItems;
    int groupIndexCounter = 0;

    AppEntry selectedItem;
    /**
     * Created during construction on the main thread, so anything posted to it runs on the main
     * thread after the current callback finishes.
     */
    Handler handler = new Handler();
    /**
     * selectedItems holds the components preselected in onCreate; selectedItem is the single
     * target the OK branches read.
     */
    ArrayList<AppEntry> selectedItems = new ArrayList<>();
    public ShortcutIntentListener shortcutDialogListener = new ShortcutResultCallback(this);
    final Handler callbackHandler = new IconLinkHandler(this);
    /**
     * For non-premium users, inflates an ad header and fills up to four icon views from the
     * shuffled ad list. appname holds the applicationId of the last placed ad, so only consecutive
     * repeats are skipped. Ads for A, A, B, C, D fill the views with A, B, C, D, while A, B, A
     * fills three views. The header is added only when an ad list exists; otherwise the premium
     * view is hidden and the header is never added.
     */
    private void setupHeaderAds(){
        if(!ThemerPrefs.isPremium()){
            //set header ads
            View headerView = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.item_drawer_header, null);

            View premiumview = headerView.findViewById(R.id.premium);
            premiumview.findViewById(R.id.vanish)
                    .setOnClickListener(new PremiumClickListener(this));
            // An exception anywhere in the ad setup is logged; if it happens before addHeaderView,
            // the grid shows no header.
            try {
                if (IconAdsProvider.getInstance(this).getIconAdsList() != null) {
                    ArrayList<AdList.Ad> ads = IconAdsProvider.getInstance(this).getShuffledIconAdsList();
                    IconAdsProvider.getInstance(this).shuffle();
                    IconView iconview = null;
                    ImageLoader imageloader = ImageLoader.getInstance();
                    // Thumbnails are cached on disk only, not in memory, and show the gray
                    // placeholder while loading.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheInMemory(false)
                            .cacheOnDisk(true)
                            .showImageOnLoading(R.drawable.noimage_icongray)
                            .build();
                    int i = 0;
                    String appname = "";
                    for (int j = 0; j < ads.size(); j++) {

                        AdList.Ad ad = ads.get(j);
                        DebugLog.log("imageurl", ad.click);
                        if (i == 0) {
                            iconview = (IconView) headerView.findViewById(R.id.icon_view1);
                            appname = ads.get(j).applicationId;
                            i=1;
                        } else if (i == 1 && !appname.equals(ads.get(j).applicationId)) {
                            iconview = (IconView) headerView.findViewById(R.id.icon_view2);
                            appname = ads.get(j).applicationId;
                            i=2;
                        } else if (i == 2 && !appname.equals(ads.get(j).applicationId)) {
                            iconview = (IconView) headerView.findViewById(R.id.icon_view3);
                            appname = ads.get(j).applicationId;
                            i=3;
                        } else if (i == 3 && !appname.equals(ads.get(j).applicationId)) {
                            iconview = (IconView) headerView.findViewById(R.id.icon_view4);
                            i=4;
                        } else {
                            continue;
                        }

                        iconview.setBg(R.drawable.iconbg);
                        iconview.setMargin(0);
                        iconview.loadImage(imageloader, ad.thumbnail, options);
                        iconview.bindClickListener(new AdClickListener(this, ad));

                        // Stops once the fourth view is filled; with fewer distinct ads, the later
                        // views keep their inflated state.
                        if (i == 4) {
                            break;
                        }
                    }
                    mGridView.addHeaderView(headerView);
                } else {
                    premiumview.setVisibility(View.GONE);
                }
            }catch(Exception e){
                DebugLog.log("iconLinkActivity", e.toString());
            }
        }
    }

}
