/*
 * Shows a paged grid of store materials for one item type and search type, with a banner pager in
 * the grid header. loadPage picks the API from the search type and item. The reply callbacks hand
 * the parsed items to appendMaterials, which inserts ads, adds the items, builds the header on the
 * first page and advances page. The scroll listener asks for later pages while nextPage is 1. The
 * loading and reloadPending flags allow one request at a time and replay a page-1 reload when an
 * outdated reply arrives.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.BannerPagerAdapter;
import jp.obtenor.app.ccpl.themestore.StoreTopActivity;
import jp.obtenor.app.ccpl.themestore.ThemeStoreActivity;
import jp.obtenor.app.ccpl.themestore.download.CocoppaApi;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.AdList.Ad;
import jp.obtenor.app.ccpl.themestore.model.Banner;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaMaterial;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaMaterialList;
import jp.obtenor.app.ccpl.themestore.model.IconAdsProvider;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.MaterialList;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

import org.json.JSONObject;

public class StoreListFragment extends Fragment implements OnMaterialClickListener {

    /**
     * Backing list shared with storeAdapter. It outlives the view, so a non-null list in
     * onCreateView means this instance already built its query and keeps it.
     */
    private List<Material> materials;
    private String searchType;
    String searchItem;

    /**
     * Next page number to request. It is reset to 1 for a full reload and incremented by
     * appendMaterials after each page is shown.
     */
    public int page = 1;
    /**
     * Holds the server's nextpage value. At 1 the scroll listener requests more pages, and at 0
     * the footer spinner is hidden and paging stops. parseCocoPPaList also sets it to 0 when a
     * reply has fewer than 48 entries.
     */
    int nextPage = 1;

    private View rootView;
    private StaggeredGridView gridView;
    private LinearLayout footerLayout;
    private View headerView;
    ViewPager bannerPager;
    private Timer bannerTimer;
    private MaterialGridAdapter storeAdapter;

    List<Banner> banners;
    BannerPagerAdapter bannerAdapter;

    boolean loading = false;
    /**
     * Set when a page-1 reload is requested while another request is running. The next
     * appendMaterials then drops that reply and calls loadPage instead.
     */
    private boolean reloadPending = false;
    /**
     * Shuffled ads, loaded only for icon searches. adIndex points at the next ad to insert and
     * wraps to 0, so the ads repeat across pages.
     */
    private ArrayList<Ad> adItems;
    private int adIndex;

    private LayoutInflater inflater;

    /**
     * Parameters sent with every list request. The same map object is handed to the activity as
     * trackingParams.
     */
    public HashMap<String, String> queryParams;

    /**
     * Stores both keys in the arguments, so onCreateView reads them from there each time the view
     * is built.
     */
    public static StoreListFragment newInstance(String searchType, String searchItem) {
        StoreListFragment fragment = new StoreListFragment();

        Bundle args = new Bundle();
        args.putString("key_search_type", searchType);
        args.putString("key_search_item", searchItem);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_store_list, container, false);

        Bundle args = getArguments();

        // Only the first view creation builds the query and the search fields. Later creations for
        // the same instance keep them.
        if (materials == null) {
            queryParams = new HashMap<String, String>();

            searchType = args.getString("key_search_type");
            searchItem = args.getString("key_search_item"); // theme/icon/wp/widget

            // A non-empty searchType on a widget search becomes the widget category filter.
            if (searchItem.equals("widget") && !TextUtils.isEmpty(searchType)) {
                queryParams.put("widget_category_name", searchType);
            } else if (searchItem.equals("widget")) {
                queryParams.remove("widget_category_name");
            }

            // For example, searchItem "wp" with searchType "premium" adds is_premium=1. Widget
            // searches never get this parameter.
            if ((searchItem.equals("icon") || searchItem.equals("wp") || searchItem.equals("theme"))
                    && searchType.equals("premium")) {
                queryParams.put("is_premium", "1");
            }

            materials = new ArrayList<Material>();
        }

        // The sort is set on every view creation: "trend" for the cocoppa type and "new" for every
        // other search type.
        String sort;
        if (this.searchType.equals("cocoppa"))
            sort = "trend";
        else
            sort = "new";
        queryParams.put("sort", sort);
        queryParams.put("item_type", searchItem);

        // Must run after item_type is put, because applyBannerId reads it.
        applyBannerId();

        if (searchType.equals("cocoppa"))
            queryParams.put("is_cocoppa", "1");

        ((StoreTopActivity) getActivity()).trackingParams = queryParams;

        // Icon searches ask for 48 items per page and load the ad list that appendMaterials
        // inserts from.
        if (searchItem.equals("icon")) {
            queryParams.put("limit", "48");
            adItems = IconAdsProvider.getInstance(getActivity()).getShuffledIconAdsList();
        }

        return rootView;
    }

    /**
     * Only theme searches get a banner_id: 8 when is_premium is "1", 6 when searchType is "new"
     * and the search is not premium, and none otherwise. The other item types add nothing.
     */
    private void applyBannerId() {
        if (queryParams.get("item_type").equals("theme")) {
            if (!queryParams.containsKey("is_premium") || !queryParams.get("is_premium").equals("1")) {
                if (searchType.equals("new")) {
                    queryParams.put("banner_id", Integer.toString(6));
                }
            } else
                queryParams.put("banner_id", Integer.toString(8));// 8 테마 프리미엄
        } else if (queryParams.get("item_type").equals("wp")) {
        } else if (queryParams.get("item_type").equals("icon")) {
        } else if (queryParams.get("item_type").equals("widget")) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupGridView();

        // An empty list means a first load, so the adapter is built and page 1 is requested.
        // Otherwise the view was rebuilt with data already held: the header and banners come from
        // the kept state and no request is made.
        if (materials.size() == 0) {
            boolean isCocoPPa = (queryParams.containsKey("is_cocoppa") && queryParams.get("is_cocoppa").equals("1"));
            // isCocoPPa is true only when is_cocoppa is "1", which onCreateView sets for the
            // cocoppa search type.
            storeAdapter = new MaterialGridAdapter(getActivity(), materials, searchItem, this, false, isCocoPPa);

            loadPage();
        } else { // 복귀시

            headerView = inflater.inflate(R.layout.header_store_top, null);

            bannerPager = (ViewPager) headerView.findViewById(R.id.pager);
            // bannerAdapter is non-null only if an earlier appendMaterials showed banners. The new
            // adapter gets a copy of that list.
            if (bannerAdapter != null) {
                List<Banner> bs = new ArrayList<Banner>();
                bs.addAll(banners);

                bannerAdapter = null;
                bannerAdapter = new BannerPagerAdapter(getActivity(), bs);
                bannerPager.setAdapter(bannerAdapter);

                startBannerAutoScroll();
            } else {
                bannerPager.setVisibility(View.GONE);
            }

            gridView.addHeaderView(headerView);
            gridView.setAdapter(storeAdapter);
            storeAdapter.notifyDataSetChanged();

            // setupGridView has just made the footer spinner visible again, so it is hidden if
            // paging had already ended.
            if (nextPage == 0)
                footerLayout.setVisibility(View.GONE);
        }
    }

    private void setupGridView() {
        if (searchItem.equals("icon")) {
            gridView = (StaggeredGridView) rootView.findViewById(R.id.grid_icon);
        } else {
            gridView = (StaggeredGridView) rootView.findViewById(R.id.grid);
        }
        gridView.setVisibility(View.VISIBLE);

        gridView.setOnScrollListener(new StoreListScrollListener(this));

        View footerView = inflater.inflate(R.layout.footer_store_list, null);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.layout_progress);
        footerLayout.setVisibility(View.VISIBLE);
        gridView.addFooterView(footerView);

        // On a first load storeAdapter is still null here. appendMaterials attaches it to the grid
        // when the first page arrives.
        gridView.setAdapter(storeAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the banner timer that onPause cancelled.
        if (bannerPager != null && bannerAdapter != null) {
            bannerPager.invalidate();
            startBannerAutoScroll();
        }

        // Favorite and history lists reload from page 1 when a like or a finished download was
        // flagged elsewhere. The flag is cleared first so the reload happens once. page > 1 means
        // at least one page was already shown.
        if (this.page > 1) {
            if (this.searchType.equals("favorite") && ThemerPrefs.isLiked()) {
                ThemerPrefs.setLiked(false);

                this.page = 1;
                loadPage();
            } else if (this.searchType.equals("history") && ThemerPrefs.isDownloadDone()) {
                ThemerPrefs.setDownloadDone(false);

                this.page = 1;
                loadPage();
            }
        }

        // A finished purchase only needs the existing cells redrawn, not a reload.
        if (ThemerPrefs.isBuyDone()) {
            ThemerPrefs.setBuyDone(false);

            if (storeAdapter != null) {
                storeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (bannerTimer != null)
            bannerTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Errors while releasing views are ignored. If no view has the id main, releaseViews gets
        // null and does nothing.
        try {
            releaseViews(rootView.findViewById(R.id.main));
        } catch (Exception e) {

        }

        System.gc();
    }

    /**
     * 레이아웃 내의 모든 뷰를 해제한다.
     */
    private void releaseViews(View v) {
        // Recurses depth-first, detaching each background drawable's callback before clearing the
        // children. AdapterView is skipped because it does not support removeAllViews.
        if (v != null) {
            if (v.getBackground() != null) {
                v.getBackground().setCallback(null);
            }

            if (v instanceof ViewGroup) {

                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    releaseViews(((ViewGroup) v).getChildAt(i));
                }

                // adapterview 는 제외
                if (!(v instanceof AdapterView)) {
                    ((ViewGroup) v).removeAllViews();
                }
            }
        }
    }

    /**
     * Replaces any running timer with a new one whose task first fires after 5 seconds and then
     * every 5 seconds. Cancelling first keeps a single timer driving the pager. The Handler binds
     * to the calling thread, so the scrolls run there.
     */
    private void startBannerAutoScroll() {
        final Handler handler = new Handler();
        final BannerAutoScrollTask bannerTask = new BannerAutoScrollTask(this);

        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }

        bannerTimer = new Timer();
        TimerTask timerTask = new BannerTimerTask(this, handler, bannerTask);
        bannerTimer.schedule(timerTask, 5000, 5000);
    }

    /**
     * Parses a standard list reply. If Gson fails, it shows connection error 3 and returns with
     * page and nextPage unchanged.
     */
    void parseMaterialJson(String strJson) {
        MaterialList list = null;

        Gson gson = new Gson();
        try {
            list = gson.fromJson(strJson, MaterialList.class);
        } catch (Exception e) {
            ((ThemeStoreActivity) getActivity()).showConnectionError(3);
            return;
        }

        nextPage = list.nextpage;
        appendMaterials(list.getList(), list.banners);
    }

    /**
     * Adds one page of items to the grid. If a page-1 reload was requested while this reply was in
     * flight, the reply is dropped and the reload is sent instead. The first page also builds the
     * header with the banner pager. Every page updates the no-data message, the footer and the
     * image cache keys, then advances page.
     */
    void appendMaterials(List<Material> items, List<Banner> banners) {
        if (reloadPending) {
            reloadPending = false;
            loadPage();
            return;
        }

        // 광고 삽입
        if (adItems != null && adItems.size() > 3 && !ThemerPrefs.isPremium()) {
            // A page longer than 24 gets 4 ads starting at index 24. If the list is then 52 or
            // longer, 4 more go in starting at index 52. For example, 48 items become 52 and then
            // 56, while 30 items become 34 and stop there.
            if (items.size() > 24) {
                // 24번째 위치에 4개 더함
                int position = 24;
                for (int i = 0; i < 4; i++) {
                    // Wrapping lets the shuffled ads cycle across blocks and pages.
                    if (adIndex >= adItems.size()) {
                        adIndex = 0;
                    }
                    Ad ad = adItems.get(adIndex);

                    Material m = new Material();
                    m.adData = ad;

                    try {
                        items.add(position, m);
                        position++;
                        adIndex++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (items.size() >= 52) {
                // 52번째 위치에 4개 더함
                int position = 52;
                for (int i = 0; i < 4; i++) {
                    if (adIndex >= adItems.size()) {
                        adIndex = 0;
                    }
                    Ad ad = adItems.get(adIndex);

                    Material m = new Material();
                    m.adData = ad;

                    try {
                        items.add(position, m);
                        position++;
                        adIndex++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        int prevSize = storeAdapter.getCount();
        this.materials.addAll(items);

        DebugLog.log("count", String.valueOf(prevSize));
        // True only for the first page appended into a grid without a header. After a page-1
        // reload the header already exists, so the banners are not rebuilt. The restore path in
        // onActivityCreated adds its own header.
        if (prevSize == 0 && gridView.getHeaderViewsCount() == 0) {

            headerView = inflater.inflate(R.layout.header_store_top, null);

            // The header is added while no adapter is set, and storeAdapter is attached again
            // after the banner pager is configured.
            gridView.setAdapter(null);
            gridView.addHeaderView(headerView);

            // 배너 (페이지 뷰 사용시)
            bannerPager = (ViewPager) headerView.findViewById(R.id.pager);
            // Comes from the reply. For cocoppa searches these are the banners that
            // BannerListCallback stored.
            this.banners = banners;
            if (this.banners != null && this.banners.size() > 0) {
                DebugLog.log("setadapter", "setadapter");
                bannerPager = (ViewPager) headerView.findViewById(R.id.pager);
                if (searchType.equals("cocoppa")) {
                    bannerAdapter = new BannerPagerAdapter(getActivity(), this.banners, true);
                } else {
                    bannerAdapter = new BannerPagerAdapter(getActivity(), this.banners);
                }
                bannerPager.setAdapter(bannerAdapter);

                startBannerAutoScroll();
            } else {
                bannerPager.setVisibility(View.GONE);
            }

            gridView.setAdapter(storeAdapter);
        }

        // The no-data view lives in the header. It shows only when the whole list is still empty
        // after this page.
        if (this.materials.size() > 0) {
            headerView.findViewById(R.id.layout_no_data).setVisibility(View.GONE);
        } else {
            headerView.findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);

            TextView msg = (TextView) headerView.findViewById(R.id.text_no_data);
            ClickableImageView image = (ClickableImageView) headerView.findViewById(R.id.image);
            image.setVisibility(View.GONE);
            msg.setText(getString(R.string.store_no_data_desc));
            image.setImageDrawable(null);

            // A favorites query with is_like=1 shows the tap-to-like image and a favorites message
            // instead of the generic one.
            if (queryParams.containsKey("is_like") && queryParams.get("is_like").equals("1")) {
                image.setVisibility(View.VISIBLE);
                image.setOnTouchListener(null);
                image.setImageResource(R.drawable.tap_to_like);
                msg.setText(getString(R.string.store_no_data_favorite));
            }
        }

        storeAdapter.notifyDataSetChanged();

        // nextPage 0 means there are no more pages. The footer stays hidden until a page-1 reload
        // shows it again.
        if (nextPage == 0) {
            footerLayout.setVisibility(View.GONE);
        }

        for (int i = 0; i < items.size(); i++) {
            LauncherApplication.getInstance().addImageCacheKey(items.get(i).getImage());
        }

        // Advanced only after a page is appended. A failed or dropped reply therefore leaves the
        // same page to request again.
        page++;
    }

    public void loadPage() {
        // A page 1 load clears the list and shows the footer. This reset runs even while loading
        // is true; the request is then made when the running one's reply comes, which is dropped.
        if (page == 1) {
            materials.clear();
            storeAdapter.notifyDataSetChanged();

            footerLayout.setVisibility(View.VISIBLE);

            if (headerView != null) {
                headerView.findViewById(R.id.layout_no_data).setVisibility(View.GONE);
                headerView.findViewById(R.id.image).setVisibility(View.GONE);
            }

            if (loading)
                reloadPending = true;
        }

        // Only one request runs at a time. The reply callback clears loading before the next
        // request can start.
        if (!loading) {
            loading = true;
            // A request being sent now replaces any reload that was pending.
            reloadPending = false;

            if (searchType.equals("cocoppa")) {
                CocoPPaListCallback callback = new CocoPPaListCallback(this);
                // Icon searches and later pages request the list directly, and items other than
                // theme and wp use the icon list. Page 1 of any other cocoppa search first asks
                // for banners, with id 9 for wp and 7 otherwise, and BannerListCallback then
                // requests the list.
                if (searchItem.equals("icon") || page > 1) {
                    if (searchItem.equals("theme")) {
                        CocoppaApi.getInstance().requestThemeList(queryParams, page, callback);
                    } else if (searchItem.equals("wp")) {
                        CocoppaApi.getInstance().requestWallpaperList(queryParams, page, callback);
                    } else {
                        CocoppaApi.getInstance().requestIconList(queryParams, page, callback);
                    }

                } else {// 배너요청
                    long bannerId = searchItem.equals("wp") ? 9 : 7;
                    BannerListCallback bannerCallback = new BannerListCallback(this, callback);
                    StoreApi.getInstance().requestBanner(getActivity(), bannerId, bannerCallback);
                }
            } else {
                // Non-cocoppa searches use StoreApi, with one request method per item type.
                FragmentMaterialListCallback callback = new FragmentMaterialListCallback(this);
                if (searchItem.equals("theme")) {
                    StoreApi.getInstance().requestThemeList(getActivity(), queryParams, page, callback);

                } else if (searchItem.equals("icon")) {
                    StoreApi.getInstance().requestIconList(getActivity(), queryParams, page, callback);

                } else if (searchItem.equals("wp")) {
                    StoreApi.getInstance().requestWallpaperList(getActivity(), queryParams, page, callback);

                } else if (searchItem.equals("widget")) {
                    StoreApi.getInstance().requestWidgetList(getActivity(), queryParams, page, callback);
                }
            }
        }
    }

    /**
     * Cocoppa items open their detail with the current query. Other items open the regular detail
     * with the tapped view.
     */
    @Override
    public void onItemClick(Material m, View view) {
        if (this.searchType.equals("cocoppa")) {
            ((StoreTopActivity) getActivity()).showCocoPPaDetail(queryParams, m);
        } else {
            ((StoreTopActivity) getActivity()).showMaterialDetail(m, view);
        }
    }

    /**
     * Reads the value under "result" as a material list and converts each entry into a Material.
     * It fills the id and image fields for the current item type and drops entries whose premium
     * is non-zero. Returns null for empty input, for a missing list or on any parse error.
     */
    final List<Material> parseCocoPPaList(String requestResult) {
        if (TextUtils.isEmpty(requestResult)) return null;

        List<Material> temp = null;

        try {
            DebugLog.log("cocoppa", requestResult);
            JSONObject rootObj = new JSONObject(requestResult);
            String resultStr = rootObj.getString("result");

            Gson gson = new Gson();
            CocoPPaMaterialList cocoPPaList = gson.fromJson(resultStr, CocoPPaMaterialList.class);

            if (cocoPPaList.list != null) {

                // Counted before premium entries are removed. For example, 50 raw entries keep
                // paging even if only 40 are shown, and 30 raw entries end it.
                if (cocoPPaList.list.size() < 24 * 2)
                    nextPage = 0;

                List<CocoPPaMaterial> cocoPPaMaterials = cocoPPaList.list;
                // 매죽 객체로 변환
                temp = new ArrayList<Material>();
                for (int i = 0; i < cocoPPaMaterials.size(); i++) {
                    CocoPPaMaterial cm = cocoPPaMaterials.get(i);
                    Material m = new Material();

                    if (searchItem.equals("icon")) {
                        m.iconId = cm.id;
                        m.iconImage = cm.image;
                    } else if (searchItem.equals("wp")) {
                        m.wallpaperId = cm.id;
                        m.wallpaperImage = cm.image;
                    } else if (searchItem.equals("theme")) {
                        m.themeId = cm.id;
                        m.themeImage = cm.image;
                    }

                    m.imageFull = cm.imageFull;

                    if (cm.premium == 0) {
                        temp.add(m);
                    }
                }
            }
        } catch (Exception e) {
            org.qualevik.zwlib.util.Log2.error("cocoppalist", e.toString());
            temp = null;
        }

        return temp;
    }
}
