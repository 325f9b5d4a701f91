/*
 * Shows a paged grid of store materials whose kind (theme, icon, wp, widget) and filters come from
 * the query map carried in the intent. onCreate reads that map and its flags, builds the adapter,
 * grid and FAB menu, then calls isDialogShowing to request page 1 from CocoppaApi or StoreApi.
 * Loaded pages are merged by appendMaterials, which inserts icon ads, updates the footer, empty
 * text and banner, and advances page. loading4 and reloadPending keep a single request
 * outstanding, and a page-1 reload asked for mid-request is deferred until the reply arrives.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.mopub.nativeads.MoPubAdAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.AdLoader;
import jp.obtenor.app.ccpl.store.AdSlot;
import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.themestore.AppItemType;
import jp.obtenor.app.ccpl.themestore.ThemeStoreActivity;
import jp.obtenor.app.ccpl.themestore.WidgetCategory;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.download.CocoppaApi;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.menu.FloatingActionButton;
import jp.obtenor.app.ccpl.themestore.menu.FloatingActionsMenu;
import jp.obtenor.app.ccpl.themestore.model.AdList;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaMaterial;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaMaterialList;
import jp.obtenor.app.ccpl.themestore.model.IconAdsProvider;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.MaterialList;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

import org.json.JSONObject;
import org.qualevik.zwlib.util.Log2;

/*
 * テーマ一覧表示のAtivity
 */
public class StoreListActivity extends ThemeStoreActivity implements
        OnMaterialClickListener {

    /**
     * Set only by newCampaignIntent, to "unlock_share" or "yes". It is also copied into the query
     * as "campaign".
     */
    private String campaignType;
    LinearLayout footerProgress;
    /**
     * The next icon ad to insert. It carries over between pages and wraps back to 0 at the end of
     * iconAds.
     */
    private int iconAdIndex;
    private Handler handler;
    private boolean showIconAds;
    /**
     * Taken from each reply. A value of 0 means no further pages, and the footer progress is then
     * hidden.
     */
    protected int nextPage = 1;
    /**
     * The page number of the next request. A value of 1 means a fresh load that clears the list.
     * It goes up by one only after a reply has been merged.
     */
    protected int page = 1;
    protected MaterialGridAdapter adapter;
    /**
     * True while a request is outstanding. isDialogShowing sends nothing while it is set (a page 1
     * call then reloads when the reply comes), and appendMaterials clears it.
     */
    boolean loading4 = false;
    /**
     * Set when a page-1 load is requested while another request is still running. appendMaterials
     * then drops that reply and issues the page-1 request again.
     */
    private boolean reloadPending = false;

    protected List<Material> materials;

    private LayoutInflater inflater;

    /**
     * The intent's map. It is changed in place (sort, is_direct, campaign, limit, app_action) and
     * sent with every request.
     */
    protected HashMap<String, String> queryParams;

    String itemType;

    private StaggeredGridView gridView;
    private View headerView;

    private ArrayList<AdList.Ad> iconAds;

    private boolean isFirst = false;// 初回起動かどうか
    boolean isDirect = false;
    private boolean isFeature = false;
    
    /**
     * Defaults to -1 and is handed to showApplyDialog for free materials in direct mode.
     */
    int fromId=-1;

    FloatingActionsMenu fabMenu;
    private FloatingActionButton searchButton;
    private FloatingActionButton sortButton;
    private FloatingActionButton userButton;

    private boolean hasCampaign = false;
    private boolean scrolled = false;
    private float lastY = -1.0F;

    private TextView emptyText;
    protected MoPubAdAdapter mopubAdapter;

    /**
     * Passed to every CocoppaApi request, while listCallback is passed to every StoreApi request.
     */
    private ApiCallback pageCallback = new MaterialListPageCallback(this);

    private ApiCallback listCallback = new MaterialListCallback(this);

    /**
     * Puts the flags into the caller's own map as "0"/"1" strings, which onCreate later compares
     * with "1".
     */
    private static Intent buildIntent(Activity ctx, String first, String quick,
            String feature, HashMap<String, String> queryMap, int fromId) {
        Intent i = new Intent(ctx, StoreListActivity.class);
        queryMap.put("key_first", first);
        queryMap.put("key_feature", feature);
        i.putExtra("key_map", queryMap);
        i.putExtra("key_from_id", fromId);

        return i;
    }

    /* 検索IntentのBuild */
    public static Intent newSearchIntent(Activity ctx,
            HashMap<String, String> queryMap) {
        return buildIntent(ctx, "0", "0", "0", queryMap, -1);
    }

    /* 特集IntentのBuild */
    public static Intent newFeatureIntent(Activity ctx,
            HashMap<String, String> queryMap, long fid) {
        Intent i = buildIntent(ctx, "0", "0", "1", queryMap, -1);
        // Read back in isDialogShowing with a default of 0.
        i.putExtra("key_feature_id", fid);
        return i;
    }

    public static Intent newListIntent(Activity ctx,
            HashMap<String, String> queryMap) {
        return buildIntent(ctx, "0", "1", "0", queryMap, -1);
    }

    public static Intent newCampaignIntent(Activity ctx) {
        HashMap<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("item_type", "theme");
        Intent i = buildIntent(ctx, "0", "0", "0", queryMap, -1);
        // The campaign type sent depends on whether the review unlock has already happened.
        i.putExtra("key_campaign_type", UnlockManager.isReviewUnlocked() ? "unlock_share" : "yes");
        return i;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store_list);

        fromId =getIntent().getIntExtra("key_from_id", -1);

        // The map must contain item_type, key_first and key_feature, or the equals calls below
        // throw. buildIntent always supplies the last two.
        queryParams = (HashMap<String, String>) getIntent()
                .getSerializableExtra("key_map");
        itemType = queryParams.get("item_type");

        isFirst = queryParams.get("key_first").equals("1");
        if (queryParams.containsKey("is_direct")) {
            isDirect = queryParams.get("is_direct").equals("1");
        }

        isFeature = queryParams.get("key_feature").equals("1");

        showIconAds = (itemType.equals("icon") || itemType.equals("wp"))
                && !isDirect;

        campaignType = getIntent().getStringExtra("key_campaign_type");

        if (!TextUtils.isEmpty(campaignType)) {
            queryParams.put("campaign", campaignType);
        }
        hasCampaign = !TextUtils.isEmpty(campaignType);

        // Every list opens sorted by trend, overriding any sort in the incoming map. is_direct is
        // normalized to "1" or "0".
        queryParams.put("sort", "trend");
        queryParams.put("is_direct", isDirect ? "1" : "0");

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        materials = new ArrayList<Material>();
        
        // Only an is_cocoppa value of exactly "1" counts here.
        boolean isCocoppaStore = queryParams.containsKey("is_cocoppa") && queryParams.get("is_cocoppa").equals("1");
        adapter = new MaterialGridAdapter(this, materials, itemType, this, false, isCocoppaStore);

        handler = new Handler();

        // 特集画面の表示を記録する
        if (isFeature) {
            AnalyticsTracker.trackScreen(this, "ストア_特集");
        }

        // The search event is recorded only for the four known item types, and not for direct or
        // campaign lists.
        String eventName = "";
        if ("theme".equals(itemType)) {
            eventName = "テーマ検索";
        } else if ("icon".equals(itemType)) {
            eventName = "アイコン検索";
        } else if ("wp".equals(itemType)) {
            eventName = "壁紙検索";
        } else if ("widget".equals(itemType)) {
            eventName = "ウィジェット検索";
        }
        if (!TextUtils.isEmpty(eventName)) {
            if (!isDirect && !hasCampaign) {
                AnalyticsTracker.trackEvent(this, "ストア検索", eventName);
            }
        }

        setupGridView();

        AdLoader.showAd(this,
                (LinearLayout) findViewById(R.id.layout_ad),
                AdSlot.LIST1);

        // アイコン広告を取得
        if (itemType.equals("icon")) {
            // Icon lists fetch 48 items per page, which sets where appendMaterials inserts its ads
            // (positions 24 and 52).
            queryParams.put("limit", "48");

            iconAds = IconAdsProvider.getInstance(this)
                    .getShuffledIconAdsList();
        }
        // Requests page 1. loading4 is false at this point, so the request is sent.
        isDialogShowing();
    }

    /*
     * GridViewの初期設定 type別にタイトルも変更する
     */
    private void setupGridView() {
        actionBarContainer = (LinearLayout) findViewById(R.id.layout_main);
        gridView = (StaggeredGridView) findViewById(R.id.grid);

        if (itemType.equals("icon")) {
            // Icon lists use their own grid view in the layout. Every other type uses R.id.grid.
            gridView = (StaggeredGridView) findViewById(R.id.grid_icon);
            setActionBarTitle(getString(R.string.store_icon_list));// アイコン一覧
        } else {
            gridView = (StaggeredGridView) findViewById(R.id.grid);
            if (isFeature) {
                setActionBarTitle(getString(R.string.store_feature));
            } else if (itemType.equals("theme")) {
                setActionBarTitle(getString(isFirst ? R.string.store_theme_select
                        : R.string.store_theme_list));
            } else if (itemType.equals("wp")) {
                setActionBarTitle(getString(R.string.store_wp_list));// 壁紙一覧
            } else {
                if (queryParams.containsKey("widget_category_name")) {
                    setActionBarTitle(getString(R.string.store_widget_list)
                            + " (" + queryParams.get("widget_category_name")
                            + ")");
                } else {
                    setActionBarTitle(getString(R.string.store_widget_list));
                }

            }
        }

        ScrollPagingListener scrollListener = new ScrollPagingListener(this);
        gridView.setOnScrollListener(scrollListener);

        // The footer holds the progress indicator, which stays visible from the first load until
        // nextPage reaches 0.
        View footer = inflater.inflate(R.layout.footer_store_list, null);

        // The header carries the banner, the empty-state text and the image that appendMaterials
        // shows or hides.
        headerView = inflater.inflate(R.layout.header_no_data, null);

        footerProgress = (LinearLayout) footer
                .findViewById(R.id.layout_progress);
        // 初回読み込みからプログレス
        footerProgress.setVisibility(View.VISIBLE);

        gridView.addFooterView(footer);// プログレスView
        gridView.addHeaderView(headerView);

        ClickableImageView img = (ClickableImageView) headerView
                .findViewById(R.id.banner);// バナー
        if (isFeature) {
            img.setImageResource(R.drawable.header_noimage);
        } 

        emptyText = (TextView) headerView.findViewById(R.id.text);
        if (itemType.equals("icon") && !AdLoader.isJapanese(this)) {
        }

        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        setupFabMenu();
    }

    /* FloatingActionボタン周りの制御 */
    private void setupFabMenu() {
        fabMenu = (FloatingActionsMenu) this.findViewById(R.id.menu);
        searchButton = (FloatingActionButton) this
                .findViewById(R.id.menu_search);
        userButton = (FloatingActionButton) this.findViewById(R.id.menu_user);

        sortButton = (FloatingActionButton) this.findViewById(R.id.menu_sort);
        searchButton.setOnClickListener(new FilterDialogClickListener(this));
        sortButton.setOnClickListener(new OptionDialogClickListener(this));
        userButton.setOnClickListener(new CocoppaDialogClickListener(this));

        // Feature lists hide the whole FAB menu, so their search, sort and user buttons cannot be
        // reached.
        if (isFeature) {
            fabMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // release references to ad objects to prevent leaks
        if (mopubAdapter != null) {
            // The MoPub adapter is destroyed before super.onDestroy so it lets go of its ad
            // objects.
            mopubAdapter.destroy();
        }

        super.onDestroy();
    }

    /* 一覧の後ろに配列を追加する。 */
    void appendMaterials(MaterialList l) {
        // A page-1 reload was requested while this reply was on its way. The reply is discarded,
        // and since page is still 1, the list is cleared and requested again.
        if (reloadPending) {
            loading4 = false;
            isDialogShowing();
            return;
        }
        // アイコン広告を出す場合 24件目/52件目に挿入
        if (iconAds != null && iconAds.size() > 3 && !ThemerPrefs.isPremium()) {
            // Four ads are inserted at positions 24 to 27. Example: a 48-item page grows to 52, so
            // the block below then appends four more at 52 to 55, for 56 entries.
            if (l.getList().size() > 24) {
                int offset = 24;
                for (int i = 0; i < 4; i++) {
                    if (iconAdIndex >= iconAds.size()) {
                        iconAdIndex = 0;
                    }
                    Material m = new Material();
                    m.adData = iconAds.get(iconAdIndex);
                    try {
                        l.getList().add(offset, m);
                        offset++;
                        iconAdIndex++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (l.getList().size() >= 52) {
                int offset = 52;
                for (int i = 0; i < 4; i++) {
                    if (iconAdIndex >= iconAds.size()) {
                        iconAdIndex = 0;
                    }
                    Material m = new Material();
                    m.adData = iconAds.get(iconAdIndex);
                    try {
                        l.getList().add(offset, m);
                        offset++;
                        iconAdIndex++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Ads are merged together with the page's items, so they take up grid positions like any
        // other material.
        materials.addAll(l.getList());
        adapter.notifyDataSetChanged();
        nextPage = l.nextpage;

        if (nextPage == 0) {
            footerProgress.setVisibility(View.GONE);
        }

        // 最初で、なんの要素もない場合（特集以外の場合だけエンプティ出す）
        if (page == 1 && materials.size() == 0 && !isFeature) {
            emptyText.setVisibility(View.VISIBLE);
            ClickableImageView iv = (ClickableImageView) headerView
                    .findViewById(R.id.image);
            if (queryParams.containsKey("is_like")
                    && queryParams.get("is_like").equals("1")) {
                iv.setOnTouchListener(null);
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.tap_to_like);
                emptyText.setText(getString(R.string.store_no_data_favorite));
            } else {
                iv.setVisibility(View.GONE);
                emptyText.setText(getString(R.string.store_no_data_desc));
            }
        } else {
            emptyText.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
        gridView.invalidate();

        // A feature image in the first page's reply becomes the header banner, with a placeholder
        // shown while it loads.
        if (page == 1 && !TextUtils.isEmpty(l.featureImage)) {
            ClickableImageView banner = (ClickableImageView) headerView
                    .findViewById(R.id.banner);
            banner.setVisibility(View.VISIBLE);
            banner.setOnTouchListener(null);

            ImageLoader loader = ImageLoader.getInstance();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.header_noimage).cacheInMemory(false).build();
            loader.displayImage(l.featureImage, banner, options);
            headerView.scrollTo(0, 0);
        }

        page++;
        // loading4 is cleared last, after page has advanced, so the next request asks for the
        // following page.
        loading4 = false;
    }

    /*
     * 1アイテムがクリックされたときのコールバック
     */
    @Override
    public void onItemClick(final Material m, View v) {
        // Any is_cocoppa value other than "1" falls through to the checks below.
        if (queryParams.containsKey("is_cocoppa") && queryParams.get("is_cocoppa").equals("1")) {
            handleItemClick(queryParams, m);            
        } else if (isFirst || isDirect) {// firstか直リンクだとダイレクト適用する
            if (isDirect) {
                // In direct mode a premium material starts a purchase. The billing service is
                // bound first if it is not yet connected, otherwise the purchase starts at once.
                // Free materials go straight to the apply dialog.
                if (m.premium == 1L) {
                    MaterialPurchaseListener l = new MaterialPurchaseListener(this, m);

                    PurchaseResultListener returnListener = new PurchaseResultListener(this, m);
                    //課金
                    if (billingService == null) {
                        bindBillingService(new MaterialActionListener(this, m,
                                l, returnListener));
                    } else {
                        purchaseMaterial(m, l, returnListener);
                    }
                } else {
                    showApplyDialog(m, null, fromId);
                }
            } else {
                // First-run lists that are not direct fetch the theme detail before going on.
                StoreApi.getInstance().requestThemeDetail(this, m.getId(),
                        new ThemeDetailCallback(this, m));
            }
        } else {
            openMaterialDetail(m, v);//詳細へ
        }
    }

    /*
     * セットした値をもとにQueryを作り、apiに投げる レスポンスを受けるListenerを登録しておく
     */
    protected void isDialogShowing() {
        // While a request is running, a call for page 1 only marks reloadPending. A call for any
        // later page sends nothing.
        if (loading4)
            reloadPending |= page == 1;
        if (!loading4) {
            reloadPending = false;
            // A page-1 load empties the list, resets nextPage and hides the empty text and image
            // until the reply arrives.
            if (page == 1) {// 初回
                materials.clear();
                nextPage = 1;
                if (headerView!=null) {
                    headerView.findViewById(R.id.text).setVisibility(View.GONE);
                    headerView.findViewById(R.id.image).setVisibility(View.GONE);
                }
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }

            footerProgress.setVisibility(View.VISIBLE);

            // Set before the request is sent, so repeated scroll or filter calls send nothing
            // until the reply is merged.
            loading4 = true;

            String colorId = queryParams.get("color_id");
            String styleId = queryParams.get("style_id");
            // Any is_cocoppa key, whatever its value, sends the request to CocoppaApi.
            boolean isCocoppa = queryParams.containsKey("is_cocoppa") && queryParams.containsKey("is_cocoppa");
            
            if (isCocoppa) {
                if (itemType.equals("theme")) {
                    CocoppaApi.getInstance().requestThemeList(queryParams, page, pageCallback);
                } else if (itemType.equals("wp")) {
                    CocoppaApi.getInstance().requestWallpaperList(queryParams, page, pageCallback);
                } else if (itemType.equals("icon")) {
                    CocoppaApi.getInstance().requestIconList(queryParams, page, pageCallback);
                }
                return;
            }
            
            if (isFeature) {
                StoreApi.getInstance().requestFeature(
                        this,
                        getIntent().getLongExtra("key_feature_id", 0L),
                        page,
                        listCallback);
            } else if (itemType.equals("theme")) {
                StoreApi.getInstance().requestThemeList(this, queryParams,
                        page, listCallback);

            } else if (itemType.equals("icon")) {
                // A numeric app_id is mapped to its action through AppItemType. A non-numeric
                // value makes parseInt throw, and if no id matches, app_action is left as it was.
                // Without app_id, app_action is at least present as "".
                if (queryParams.containsKey("app_id")) {
                    for (AppItemType i : AppItemType.values()) {
                        if (Integer.parseInt(queryParams.get("app_id")) == i.appId) {
                            queryParams.put("app_action", i.action);
                            break;
                        }
                    }
                } else if (!queryParams.containsKey("app_action")) {
                    queryParams.put("app_action", "");

                }
                StoreApi.getInstance().requestIconList(this, queryParams, page,
                        listCallback);
            } else if (itemType.equals("wp")) {
                StoreApi.getInstance().requestWallpaperList(this, queryParams,
                        page, listCallback);
            } else {

                if (queryParams.containsKey("widget_category_name")) {
                    WidgetCategory.getKeyByName(getResources(),
                            queryParams.get("widget_category_name"));
                }

                StoreApi.getInstance().requestWidgetList(this, queryParams,
                        page, listCallback);
            }
        } // loading4
    }

    /* The companion app's list for these params (its "key_map"). */
    void openCocoppaList(HashMap<String, String> params) {
        startActivity(new Intent(this, CocoPPaListActivity.class).putExtra("key_map", params));
    }

    /*
     * cocoppaのjson
     */
    final List<Material> parseCocoppaResult(String json) {
        // Returns null for empty or malformed JSON, or when the reply has no list.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<Material> result = null;
        try {
            DebugLog.log("cocoppa", json);

            // getString returns the "result" value as text, with an object rendered back to JSON,
            // and Gson then parses that text.
            String store = new JSONObject(json).getString("result");

            // 変換を行う
            Gson gson = new Gson();
            // このJsonデータの構造を表すクラスを指定して変換する
            CocoPPaMaterialList r = gson.fromJson(store, CocoPPaMaterialList.class);
            List<CocoPPaMaterial> l = r.list;
            if (l == null) {
                return null;
            }
            
            // The 48 threshold is checked before premium items are filtered out. Example: 30
            // entries, 10 of them premium, give 20 materials and nextPage 0.
            if (r.list.size()<48) {
                nextPage = 0;
            }

            List<Material> mList = new ArrayList<Material>();
            
            for (int i = 0; i < r.list.size(); i++) {
                CocoPPaMaterial m = r.list.get(i);
                Material ml = new Material();
                
                // The id and image go into the fields matching the item type. Any other type gets
                // only imageFull.
                if (itemType.equals("icon")) {
                    ml.iconId = m.id;
                    ml.iconImage = m.image;
                } else if (itemType.equals("wp")) {
                    ml.wallpaperId = m.id;
                    ml.wallpaperImage = m.image;
                } else if (itemType.equals("theme")) {
                    ml.themeId = m.id;
                    ml.themeImage = m.image;
                }
                ml.imageFull = m.imageFull;
                // 無料の素材だけ追加する
                if (m.premium == 0) {
                    mList.add(ml);
                }
            }
            result = mList;

        } catch (Exception e) {
            Log2.e("cocoppalist", e.toString());
            result = null;
        }

        return result;
    }

    /* Menuのセットアップ */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing the menu and returning true leaves the options menu empty, so the FAB buttons
        // stand in for it.
        menu.clear();
        return true;
    }

    /* Menuのクリック処理 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Search and funnel both open the filter dialog. Sort opens the sort dialog on the same
        // queryParams.
        case R.id.menu_search:
        case R.id.menu_funnel:
            DialogFragment dialog = SearchFloatDialogFragment.newInstance(queryParams,
                    new FilterApplyListener(this));
            dialog.show(getFragmentManager(), "dialog");
            return true;
        case R.id.menu_sort:
            dialog = SortFloatDialogFragment.newInstance(queryParams,
                    new FilterRefreshListener(this));
            dialog.show(getFragmentManager(), "dialog");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The purchase flag is consumed once, and the grid is redrawn so a purchased material
        // shows as owned.
        if (ThemerPrefs.isBuyDone()) {
            ThemerPrefs.setBuyDone(false);
            if (adapter!=null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back first collapses an expanded FAB menu and only leaves the activity when the menu is
        // already closed.
        if (fabMenu != null && fabMenu.isExpanded()) {
            fabMenu.collapse();
        } else {
            super.onBackPressed();
        }
    }
    
}
