/*
 * The first-run screen where the user picks an initial theme. onCreate requests page 1 of store
 * themes. ThemeListCallback sets connected and passes the JSON to onThemesLoaded, or passes null
 * on failure, which fills the grid with installed themes plus the fallback. A tap on an installed
 * theme shows its local preview. Offline, a tap applies the theme directly; online, it requests
 * details for FirstThemeDialog. The apply paths end in applyTheme, which records the id, marks the
 * splash done, starts Launcher and finishes this activity.
 */
package jp.obtenor.app.ccpl.tutorial;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.LauncherInfo;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.OtherLauncherUtil;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemeLister;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.importdata.ImportDialog;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.ThemeStoreActivity;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.MaterialList;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;
import jp.obtenor.app.ccpl.themestore.search.MaterialGridAdapter;
import jp.obtenor.app.ccpl.themestore.search.OnMaterialClickListener;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

public class SelectThemeActivity extends ThemeStoreActivity implements OnMaterialClickListener {

    private static final String TAG = SelectThemeActivity.class.getSimpleName();

    /**
     * The progress overlay built in onCreate; ImportCallback shows it while an import is being
     * applied.
     */
    ProgressDialog progressDialog4;

    private StaggeredGridView gridView;
    private TextView laterButton;

    private MaterialGridAdapter adapter;
    private LinearLayout footerProgress;

    private List<Material> materials;

    /**
     * The page to request next. It starts at 1, and onThemesLoaded increments it after every
     * result, failures included.
     */
    int pageNumber = 1;
    /**
     * Holds nextpage from the last list response. A value of 0 means no more pages and hides the
     * footer spinner, and an offline load also sets it to 0.
     */
    int nextPage = 1;
    /**
     * Keeps loadThemes to one request at a time; only onThemesLoaded clears it.
     */
    private boolean loading5 = false;
    /**
     * True while a detail request is pending. onItemClick ignores taps until FirstThemeCallback
     * clears it.
     */
    boolean applying = false;
    private ArrayList<Long> installedThemeIds;
    /**
     * ThemeListCallback sets this from the last list request. When it is false, taps apply themes
     * locally, and DownloadCallback applies the default theme on status 4.
     */
    protected boolean connected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackEvent(this, "チュートリアル", "初期テーマ選択遷移");
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setHomeButtonEnabled(false);
        setContentView(R.layout.activity_theme_list);
        setResult(RESULT_CANCELED);
        findViewById(R.id.layout_ad).setVisibility(View.GONE);
        findViewById(R.id.layout_more).setVisibility(View.GONE);

        materials = new ArrayList<>();
        adapter = new MaterialGridAdapter(this, materials, "theme", this, false);

        setActionBarTitle(getString(R.string.store_theme_select));
        initViews();
        loadThemes();

        LinearLayout view = (LinearLayout) (((LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_progress, null));
        view.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The overlay window is neither focusable nor touchable, so touches pass through it to the
        // screen below.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.gravity = Gravity.CENTER;
        progressDialog4 = new ThemeProgressDialog(this, this, view, lp);

        currentTitle = "Initial theme apply";
        syncPurchases();
    }

    @Override
    public void onPause() {
        // The import dialog is dismissed whenever the activity pauses, so another back press is
        // needed to reopen it.
        if (importDialog != null) {
            importDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing the menu and returning true leaves the action bar with no items.
        menu.clear();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            // Home is consumed without navigating, which matches the home button disabled in
            // onCreate.
            case android.R.id.home:
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        // After the splash is marked done, back is ignored. Before that, back opens the import
        // dialog only if other home launchers are found. super is never called, so back never
        // closes this screen.
        if (ThemerPrefs.isSplashDone()) {
            return;
        }
        ArrayList<LauncherInfo> importList = OtherLauncherUtil.getHomeLaunchers(this);
        if (importList != null && importList.size() > 0) {
            showImportDialog();
        }
    }

    private void showImportDialog() {
        // A new dialog is created each time, and the field keeps it so that ImportCallback and
        // onPause can dismiss it.
        importDialog = new ImportDialog();
        importDialog.setCancelable(true);
        importDialog.setListener(new ImportCallback(this));
        importDialog.show(getFragmentManager(), "dialog");
    }

    private void initViews() {
        laterButton = (TextView) findViewById(R.id.laterButton);
        laterButton.setOnClickListener(new LaterClickListener(this));

        gridView = (StaggeredGridView) findViewById(R.id.grid);
        gridView.setOnScrollListener(new GridScrollListener(this));
        View footer = getLayoutInflater().inflate(R.layout.footer_store_list, null);
        footerProgress = (LinearLayout) footer.findViewById(R.id.layout_progress);
        footerProgress.setVisibility(View.VISIBLE);
        gridView.addFooterView(footer);

        OtherLauncherUtil.getHomeLaunchers(this);
        gridView.setAdapter(adapter);
    }

    final void onThemesLoaded(String jsonText) {
        // A null text means the list request failed, as ThemeListCallback.onFailure passes.
        if (jsonText != null) {
            MaterialList list = new Gson().fromJson(jsonText, MaterialList.class);
            materials.addAll(list.getList());
            nextPage = list.nextpage;
        } else {
            // Offline: show the locally installed themes plus the fallback theme
            installedThemeIds = ThemeLister.getInstalledThemeIds(this);
            // Each installed id becomes a free item whose image is its cached preview0.jpg, so id
            // 42 points at the cache dir followed by /42/previews/theme/preview0.jpg.
            if (!installedThemeIds.isEmpty()) {
                Material m;
                for (Long id : installedThemeIds) {
                    m = new Material();
                    m.themeId = id;
                    String imageUrl = StoragePaths.getThemeCacheDir() + "/" + m.themeId + "/previews/theme/preview0.jpg";
                    m.themeImage = "file:///" + imageUrl;
                    DebugLog.log(TAG, "themeImage=" + m.themeImage);
                    m.premium = 0;
                    materials.add(m);
                }
            }

            // No themeId is set on the fallback item, and onItemClick applies "fallback" for an
            // offline tap on an item whose themeId is 0.
            Material m = new Material();
            m.themeImage = "file:///" + StoragePaths.getFallbackThemeCacheDir() + "/previews/theme/preview0.jpg";
            m.premium = 0;
            materials.add(m);

            // No further pages are requested while offline, so the footer spinner is hidden below.
            nextPage = 0;
        }
        adapter.notifyDataSetChanged();
        if (nextPage == 0) {
            footerProgress.setVisibility(View.GONE);
        }
        // The page advances even after a failure, so the next loadThemes call asks for the
        // following page.
        pageNumber++;
        loading5 = false;
    }

    final void loadThemes() {
        // Returns early while a request is outstanding. Only onThemesLoaded resets the flag.
        if (loading5) {
            return;
        }
        loading5 = true;
        installedThemeIds = ThemeLister.getInstalledThemeIds(this);

        // Installed ids are joined with commas, so [12, 34, 56] gives "12,34,56". With no
        // installed themes the string stays empty.
        String indivIds = "";
        if (!installedThemeIds.isEmpty()) {
            for (int i = 0; i < installedThemeIds.size(); i++) {
                indivIds += String.valueOf(installedThemeIds.get(i));
                if (i < installedThemeIds.size() - 1) {
                    indivIds += ",";
                }
            }
        }
        DebugLog.log(TAG, "indivIds=" + indivIds);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sort", "new");
        params.put("priority_theme_ids", indivIds);
        params.put("exclude_premium", "1");
        StoreApi.getInstance().requestThemeList(this, params, pageNumber, new ThemeListCallback(this));
    }

    @Override
    public void onItemClick(Material material, View v) {
        // Taps are dropped while a detail request is pending.
        if (applying) {
            return;
        }

        // An installed theme with both local previews opens the local preview dialog and stops
        // here. If either preview is missing, the tap continues as it would for a theme that is
        // not installed.
        if (isAlreadyDownloaded(material)) {
            return;
        }

        // Offline taps apply the theme at once without a dialog. themeId 0 marks the fallback item
        // built by onThemesLoaded.
        if (!connected) {
            if (material.themeId != 0l) {
                ThemerPrefs.setCurrentTheme(material.themeId + "");
                applyTheme(material.themeId + "");
            } else {
                ThemerPrefs.setCurrentTheme("fallback");
                applyTheme("fallback");
            }
        } else {
            // The flag is set before the request, so repeated taps are dropped until
            // FirstThemeCallback answers.
            applying = true;
            StoreApi.getInstance().requestThemeDetail(this, material.getId(), new FirstThemeCallback(this));
        }
    }

    private boolean isAlreadyDownloaded(Material material) {
        // A theme counts as installed only when all three checks pass: it is installed, its icons
        // directory is ready and its config loads.
        if (FileUtils.isThemeInstalled(material.getId())
                && FileUtils.isDirectoryReady(StoragePaths.getIconsDir(material.getId()))
                && StoragePaths.loadThemeConfig(material.getId()) != null) {
            return showPreviewDialog(material);
        }
        return false;
    }

    private boolean showPreviewDialog(Material material) {
        String dir = StoragePaths.getThemeCacheDir() + "/" + material.getId() + "/previews/theme/";
        File preview0 = new File(dir + "preview0.jpg");
        File preview1 = new File(dir + "preview1.jpg");
        // Both preview0.jpg and preview1.jpg must exist as files, because the dialog shows them
        // side by side. Otherwise false lets the tap continue.
        if (preview0.exists() && preview0.isFile() && preview1.exists() && preview1.isFile()) {
            ThemeDetail detail = new ThemeDetail();
            detail.id = (int) material.getId();
            detail.image = "file://" + dir + "preview0.jpg";
            detail.secondImage = "file://" + dir + "preview1.jpg";
            FirstThemeDialog dialog = FirstThemeDialog.newInstance(detail);
            try {
                dialog.show(getFragmentManager(), "dialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    final boolean showFallbackPreview() {
        // Returns false and shows nothing if either fallback preview file is missing.
        String dir = StoragePaths.getThemeCacheDir() + "/fallback/previews/theme/";
        File preview0 = new File(dir + "preview0.jpg");
        File preview1 = new File(dir + "preview1.jpg");
        if (preview0.exists() && preview0.isFile() && preview1.exists() && preview1.isFile()) {
            ThemeDetail detail = new ThemeDetail();
            // Integer.MAX_VALUE marks the fallback theme
            detail.id = Integer.MAX_VALUE;
            detail.image = "file://" + dir + "preview0.jpg";
            detail.secondImage = "file://" + dir + "preview1.jpg";
            FirstThemeDialog dialog = FirstThemeDialog.newInstance(detail);
            try {
                dialog.show(getFragmentManager(), "dialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    protected void applyTheme(String newThemeIdStr) {
        SharedPreferences prefs = getSharedPreferences(ThemerPrefs.getPrefsFileName(), Context.MODE_MULTI_PROCESS);
        // commit writes synchronously, so initialthemeid is stored before Launcher starts. For
        // example, applyTheme("fallback") stores "fallback".
        prefs.edit().putString("initialthemeid", "" + newThemeIdStr).commit();

        // The splash is marked done before Launcher starts, and from then on onBackPressed returns
        // at once.
        LauncherApplication.mainProcess = true;
        ThemerPrefs.markSplashDone();
        // The notification toggles follow their setting, which defaults to on below Lollipop and to
        // off from Lollipop onward.
        if (ThemerPrefs.isNotificationBarEnabled()) {
            LauncherApplication.startNotificationToggles();
        }
        // Launcher starts with FLAG_ACTIVITY_NEW_TASK, and finish removes this screen so back
        // cannot return to it.
        startActivity(new Intent(SelectThemeActivity.this, Launcher.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    /**
     * The current import dialog, null until the first back press opens one; ImportCallback and
     * onPause dismiss it.
     */
    ImportDialog importDialog;
}
