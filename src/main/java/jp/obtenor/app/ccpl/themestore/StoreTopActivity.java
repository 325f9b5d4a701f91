/*
 * Hosts the store's top screen: a custom action bar with five category menus, an action-bar tab
 * row kept in step with a StoreTopViewPager, and a floating menu of search, user and sort buttons.
 * Picking a category through clearViewTree stores it in currentMenuId, and setupPager reads that
 * id to rebuild the tabs, tabCount and a fresh pager adapter. Deep-link URIs arrive either in the
 * launch intent, read in onResume, or in a new intent. They are routed to the apps category or
 * handed to other screens, and the intent data is cleared once read. Each entry point first checks
 * ThemerPrefs.isSplashDone and, when it is false, restarts at Launcher and finishes.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;

import java.util.HashMap;

import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.gcm.GcmChecker;
import jp.obtenor.app.ccpl.notification.NotificationHelper;
import jp.obtenor.app.ccpl.preferences.activity.HelpActivity;
import jp.obtenor.app.ccpl.themestore.download.CocoppaApi;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.menu.FloatingActionButton;
import jp.obtenor.app.ccpl.themestore.menu.FloatingActionsMenu;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.store.AdLoader;
import jp.obtenor.app.ccpl.store.AdSlot;
import jp.obtenor.app.ccpl.store.UriUtil;

public class StoreTopActivity extends StoreBaseActivity implements ActionBar.TabListener {

    /**
     * Turns off the inherited menuVisible flag at construction, before onCreate runs.
     */
    public StoreTopActivity() {
        menuVisible = false;
    }

    static final String TAG = StoreTopActivity.class.getSimpleName();

    /**
     * Number of pages for the current category; it starts at 3, and setupPager sets it to 5, 2 or
     * 1 for the known categories before creating the adapter.
     */
    int tabCount = 3;

    StoreTopPagerAdapter pagerAdapter;

    public StoreTopViewPager viewPager;

    /**
     * Public tracking values, filled once in onCreate.
     */
    public HashMap<String, String> trackingParams;

    private MoPubView adView;

    public FloatingActionsMenu actionsMenu;

    public FloatingActionButton searchButton, userButton, sortButton;

    /**
     * Id of the selected category menu. The theme default matches the theme menu being disabled in
     * setupActionBar, and clearViewTree replaces it on each category switch.
     */
    protected int currentMenuId = R.id.menu_theme;

    private LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The rest of onCreate runs only when the splash flow is done; otherwise mainProcess is
        // cleared, Launcher starts in a new task and this activity finishes without building any
        // views.
        if (!ThemerPrefs.isSplashDone()) {
            //アプリがKill状態から起動されたときのみ、Launcher画面へ遷移
            LauncherApplication.mainProcess = false;
            startActivity(new Intent(this, Launcher.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        } else {
            setContentView(R.layout.activity_store_top);
            ((LauncherApplication) getApplicationContext()).getTracker();

            setupActionBar();

            // These values are fixed here: item_type is widget and is_direct is 0 whichever
            // category is selected.
            trackingParams = new HashMap<>();
            trackingParams.put("item_type", "widget");
            trackingParams.put("is_direct", "0");

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The floating buttons must exist before refreshContent, because setupPager shows or
            // hides actionsMenu.
            initFloatingButtons();
            refreshContent();

            //広告表示
            AdLoader.showAd(this, (LinearLayout) findViewById(R.id.layout_ad), AdSlot.LIST1);

            if (!ThemerPrefs.isTerminalApiDoneCocoppa()) {
                //CocoppaApiが呼ばれていなければ、terminal
                CocoppaApi.getInstance().fetch(new ApiResponseHandler(this));
            }

            // The first screen shows the theme category, so the initial tab event is reported as
            // Theme here rather than through clearViewTree.
            AnalyticsTracker.trackEvent(this, "Store Top Tab", "Theme");

            restorePremium();
        }
    }

    /**
     * Replaces the action bar title with the custom category bar. All five menus share one
     * StoreTopClickListener, which receives this activity.
     */
    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        final View customNav = LayoutInflater.from(this).inflate(R.layout.store_actionbar_top, null);
        actionBar.setCustomView(customNav);

        final View menu_theme = customNav.findViewById(R.id.menu_theme);
        final View menu_wallpaper = customNav.findViewById(R.id.menu_wallpaper);
        final View menu_icon = customNav.findViewById(R.id.menu_icon);
        final View menu_widget = customNav.findViewById(R.id.menu_widget);
        final View menu_apps = customNav.findViewById(R.id.menu_apps);

        //初期選択のテーマメニューは無効に
        menu_theme.setEnabled(false);

        //ActionBarのタブ切り替え時処理
        View.OnClickListener listener = new StoreTopClickListener(this);

        menu_theme.setOnClickListener(listener);
        menu_wallpaper.setOnClickListener(listener);
        menu_icon.setOnClickListener(listener);
        menu_widget.setOnClickListener(listener);
        menu_apps.setOnClickListener(listener);
    }

    /**
     * Switches to the category of the menu view passed in: only the view with the matching id is
     * disabled, the id goes into currentMenuId, a tab event is tracked and the pager is rebuilt.
     * For example, passing the apps menu view disables only menu_apps and tracks Apps; setupPager
     * then uses standard navigation, hides the floating menu and sets tabCount to 1. An id outside
     * the five menus enables all of them and tracks an empty category name.
     */
    void clearViewTree(View customNav) {
        // The menus are looked up on the activity rather than inside customNav, because customNav
        // is the single selected menu view.
        final View menu_theme = findViewById(R.id.menu_theme);
        final View menu_wallpaper = findViewById(R.id.menu_wallpaper);
        final View menu_icon = findViewById(R.id.menu_icon);
        final View menu_widget = findViewById(R.id.menu_widget);
        final View menu_apps = findViewById(R.id.menu_apps);
        //選択されたメニューのみ無効に
        menu_theme.setEnabled(customNav.getId() != R.id.menu_theme);
        menu_wallpaper.setEnabled(customNav.getId() != R.id.menu_wallpaper);
        menu_icon.setEnabled(customNav.getId() != R.id.menu_icon);
        menu_widget.setEnabled(customNav.getId() != R.id.menu_widget);
        menu_apps.setEnabled(customNav.getId() != R.id.menu_apps);

        currentMenuId = customNav.getId();

        //トラッキング用のカテゴリ名
        String category_name = "";
        switch (currentMenuId) {
            case R.id.menu_widget:
                category_name = "Widget";
                break;
            case R.id.menu_theme:
                category_name = "Theme";
                break;
            case R.id.menu_wallpaper:
                category_name = "Wallpaper";
                break;
            case R.id.menu_icon:
                category_name = "Icon";
                break;
            case R.id.menu_apps:
                category_name = "Apps";
                break;
        }
        AnalyticsTracker.trackEvent(this, "Store Top Tab", category_name);

        refreshContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log(StoreTopActivity.TAG, "onResume");

        // Repeats the splash guard from onCreate so that a resumed instance also leaves for
        // Launcher.
        if (!ThemerPrefs.isSplashDone()) {
            //アプリがKill状態から起動されたときのみ、Launcher画面へ遷移
            LauncherApplication.mainProcess = false;
            startActivity(new Intent(this, Launcher.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        } else {

            //Terminal APIが未送信かGCM登録IDが無い場合はcheckGCM()を呼ぶ
            if (ThemerPrefs.isTerminalApiDone() && !TextUtils.isEmpty(ThemerPrefs.getGcmRegistrationId())) {
                if (ThemerPrefs.getLastSentThemeVersion() < 2) {
                    StoreApi.getInstance().requestTerminal(new ThemeVersionSentHandler(this));
                }
            } else {
                DebugLog.log(StoreTopActivity.TAG, "checkGCM");
                GcmChecker.check(this);
            }

            // getIntent returns the same intent on every resume, so its data is cleared right
            // after reading; otherwise each return to this screen would replay the deep link.
            Intent intent = getIntent();
            final Uri uri = intent.getData();

            DebugLog.log(TAG, "[StoreTopActivity]onResume() uri:" + uri);
            //uriを取得した後はnullにしておく
            intent.setData(null);
            if (uri != null) {
                // Links are matched by string prefix. Inquiry sends a mail and finishes, and
                // app_page switches to the apps category in place. Any other URI is turned into an
                // intent by UriUtil, and this screen finishes.
                if (uri.toString().startsWith("ccpl://ccpl/inquiry")) {
                    //direct_link : CCPLのお問い合わせ
                    UriUtil.sendInquiryMail(this);
                    finish();
                } else if (uri.toString().startsWith("ccpl://ccpl/app_page")) {
                    //direct_link : アプリ紹介の場合アプリ紹介ページで開く
                    clearViewTree(findViewById(R.id.menu_apps));
                } else {
                    startActivity(UriUtil.getIntentForUri(this, uri.toString()));
                    finish();
                }
            }

            // The badge count is reset to 0 on each resume that passes the splash guard, with or
            // without a link.
            NotificationHelper.updateBadgeCount(this, 0);
        }
    }

    /**
     * Handles a link delivered to the running instance; the URI is read from the new intent, and
     * that intent's data is cleared.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final Uri uri = intent.getData();
        DebugLog.log(TAG, "[StoreTopActivity]onNewIntent() uri:" + uri);
        intent.setData(null);
        if (uri != null) {
            // The splash guard runs only when a URI is present; without one, the method just
            // resets the badge.
            if (!ThemerPrefs.isSplashDone()) {
                //アプリがKill状態から起動されたときのみ、Launcher画面へ遷移
                LauncherApplication.mainProcess = false;
                startActivity(new Intent(this, Launcher.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
                return;
            }
            // Prefix routing here differs from onResume: inquiry opens InquiryActivity instead of
            // sending mail, and setting_other opens HelpActivity. Every branch except app_page
            // finishes this screen.
            if (uri.toString().startsWith("ccpl://ccpl/inquiry")) {
                //direct_link : CCPLのお問い合わせ表示の場合、ドキュメントを表示
                startActivity(new Intent(this, InquiryActivity.class));
                finish();
            } else if (uri.toString().startsWith("ccpl://ccpl/app_page")) {
                //direct_link : アプリ紹介
                clearViewTree(findViewById(R.id.menu_apps));
            } else if (uri.toString().startsWith("ccpl://ccpl/setting_other")) {
                startActivityForResult(new Intent(this, HelpActivity.class), 101);
                finish();
            } else {
                startActivity(UriUtil.getIntentForUri(this, uri.toString()));
                finish();
            }
        }

        NotificationHelper.updateBadgeCount(this, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Refreshing content means rebuilding the pager tabs and the adapter for currentMenuId.
     */
    private void refreshContent() {
        setupPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //広告の破棄
        if(adView != null){
            adView.destroy();
        }
        // Clears the application-wide image cache when this screen is destroyed.
        LauncherApplication.getInstance().clearImageCache();
    }

    private void initFloatingButtons() {
        actionsMenu = (FloatingActionsMenu) findViewById(R.id.menu);
        searchButton = (FloatingActionButton) findViewById(R.id.menu_search);
        userButton = (FloatingActionButton) findViewById(R.id.menu_user);
        sortButton = (FloatingActionButton) findViewById(R.id.menu_sort);

        searchButton.setOnClickListener(new StoreTopSearchClickListener(this));
        userButton.setOnClickListener(new StoreTopFilterClickListener(this));
        sortButton.setOnClickListener(new StoreTopSortClickListener(this));
    }

    /**
     * The home button is always consumed: premium users leave the screen, and others get an
     * AdDialogFragment shown under the tag dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        //noinspection SimplifiableIfStatement
        switch (item.getItemId()) {
            case android.R.id.home:
                if (ThemerPrefs.isPremium()) {
                    finish();
                } else {
                    new AdDialogFragment(this).show(getFragmentManager(), "dialog");
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Rebuilds navigation for currentMenuId. Old tabs are removed only while in tab mode, and then
     * the mode is chosen: tabs and a visible floating menu for list categories, standard mode and
     * a hidden menu for apps.
     */
    private void setupPager() {
        final ActionBar actionBar = getActionBar();

        int navigationMode = actionBar.getNavigationMode();

        if (navigationMode == ActionBar.NAVIGATION_MODE_TABS) {
            actionBar.removeAllTabs();
        }

        if (currentMenuId != R.id.menu_apps) {
            //アプリ紹介以外の場合（一覧表示の場合）、タブを表示
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            actionsMenu.setVisibility(View.VISIBLE);
        } else {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionsMenu.setVisibility(View.GONE);
        }
        // The pager is looked up before any addTab call, because adding the first tab in tab mode
        // selects it, and onTabSelected uses viewPager.
        viewPager = (StoreTopViewPager) findViewById(R.id.pager);

        // The old adapter is detached before the tabs and tabCount change, and a new one is
        // attached afterwards.
        viewPager.setAdapter(null);

        switch (currentMenuId) {
            case R.id.menu_widget:
                addTab(getString(R.string.widget_category_name_clock), R.drawable.selector_tab_clock);
                addTab(getString(R.string.widget_category_name_weather), R.drawable.selector_tab_weather);
                addTab(getString(R.string.widget_category_name_battery), R.drawable.selector_tab_battery);
                addTab(getString(R.string.widget_category_name_search), R.drawable.selector_tab_search);
                addTab(getString(R.string.common_pack), R.drawable.selector_tab_pack);
                tabCount = 5;
                break;
            // Theme, wallpaper and icon share the same two source tabs.
            case R.id.menu_theme:
            case R.id.menu_wallpaper:
            case R.id.menu_icon:
                addTab(getString(R.string.application_name), R.drawable.selector_tab_ccpl);
                addTab(getString(R.string.app_name_cocoppa), R.drawable.selector_tab_ccp);
                tabCount = 2;
                break;
            // Apps gets a single page and no tabs, since standard navigation mode was set above.
            case R.id.menu_apps:
                tabCount = 1;
                break;
        }

        // A new adapter, which receives this activity, is created on each rebuild; the page
        // listener receives the action bar.
        pagerAdapter = new StoreTopPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new StoreTopPageListener(this, actionBar));
    }

    /**
     * Inflates a tab view with the given title and icon and adds it with this activity as its
     * listener; tab positions follow the order of the addTab calls.
     */
    private void addTab(String title, int iconId) {

        final ActionBar actionBar = getActionBar();
        View view = inflater.inflate(R.layout.store_actoinbar_tab, null);
        TextView textView = (TextView)view.findViewById(R.id.text);
        textView.setText(title);
        ImageView imageView = (ImageView)view.findViewById(R.id.img);
        imageView.setImageResource(iconId);

        actionBar.addTab(actionBar.newTab()
                .setCustomView(view)
                .setTabListener(this));
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    /**
     * Maps the selected tab's position directly to the pager page, so the tab order and the page
     * order must line up.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    /**
     * Back first collapses an expanded floating menu; only a press with the menu collapsed reaches
     * the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (actionsMenu != null && actionsMenu.isExpanded()) {
            actionsMenu.collapse();
        } else {
            super.onBackPressed();
        }
    }
}
