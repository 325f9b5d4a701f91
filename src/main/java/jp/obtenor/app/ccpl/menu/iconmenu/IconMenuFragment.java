/*
 * Shows a paged grid of icon materials from the store. A header appears for empty results, and a
 * footer holds a progress bar and up to four ad icons. Each request goes through loadMaterials,
 * which sends one page at a time and is guarded by the loading flag. MaterialResponseHandler
 * passes each reply to onPageLoaded, which appends the items, advances page and clears the flag.
 * The sort, filter, like and scroll listeners change searchParams or page and call loadMaterials
 * again; resetting to page 1 can mark a pending reply to be dropped and asked for again. Tapping
 * an item either loads a free image or starts a purchase flow.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.themestore.AppItemType;
import jp.obtenor.app.ccpl.themestore.OnStoreDataListener;
import jp.obtenor.app.ccpl.themestore.ThemeBuyListener;
import jp.obtenor.app.ccpl.themestore.ThreadStateListener;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.AdList;
import jp.obtenor.app.ccpl.themestore.model.IconAdsProvider;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.MaterialList;
import jp.obtenor.app.ccpl.themestore.search.MaterialGridAdapter;
import jp.obtenor.app.ccpl.themestore.search.OnMaterialClickListener;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.ui.GridViewWithHeaderAndFooter;
import jp.obtenor.app.ccpl.log.DebugLog;

public class IconMenuFragment extends Fragment implements OnMaterialClickListener {

    private GridViewWithHeaderAndFooter gridView;
    private LayoutInflater inflater;
    private View loadAds;
    /**
     * Page number for the next request. A value of 1 means a reset that clears the grid, and
     * onPageLoaded increments it after each accepted reply.
     */
    int page = 1;
    private List<Material> materials;
    MaterialGridAdapter adapter;
    View footerView;
    private View headerView;
    private TextView headerText;
    LinearLayout adLayout;
    LinearLayout progressLayout;
    /**
     * True from sending a request until its reply or failure is handled. While it is true,
     * loadMaterials sends nothing.
     */
    boolean loading = false;
    /**
     * Parameters and page of the last request sent. A page-1 reset with other parameters, or
     * while a later page is pending, drops that request's reply and asks again.
     */
    private HashMap<String, String> requestedParams;
    private int requestedPage;
    /**
     * Set when the pending reply no longer matches the current query. onPageLoaded then discards
     * that reply and requests again.
     */
    private boolean dropPendingReply;
    /**
     * Action used to fill app_id and app_name before each request. When it is empty, those keys
     * are left as they are.
     */
    String appAction;
    /**
     * The query sent with every request. Listeners and loadMaterials change it in place or replace
     * it.
     */
    HashMap<String, String> searchParams;
    IconDesignActivity designActivity;
    /**
     * Next page reported by the last accepted reply. A value of 0 means there are no more pages,
     * and the progress footer is then hidden.
     */
    int nextPage = 1;
    private Handler handler;
    ClickableImageView likeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default query: icons, sorted by trend, 60 per page, with app_action taken from the
        // activity's action name.
        searchParams = new HashMap<String, String>();
        searchParams.put("item_type", "icon");
        searchParams.put("is_direct", "1");
        for (AppItemType appItem : AppItemType.values()) {
            if (((IconDesignActivity)getActivity()).equals(appItem.action)) {
                searchParams.put("app_id", String.valueOf(appItem.id));
                searchParams.put("app_name", appItem.getName(getResources()));
                break;
            }
        }
        appAction = ((IconDesignActivity)getActivity()).actionName;
        searchParams.put("app_action", appAction);
        searchParams.put("limit", String.valueOf(60));
        searchParams.put("sort", "trend");
        // Created in onCreate, so it posts to the main thread's looper; setupAds uses it to run
        // AdsLoader later.
        handler = new Handler();
        this.designActivity = (IconDesignActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        loadAds = inflater.inflate(R.layout.fragment_icon_design_ccpl, container, false);
        // The list survives view recreation on the same instance, so onActivityCreated can reuse
        // it instead of reloading.
        if(materials == null)
            materials = new ArrayList<Material>();
        return loadAds;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        initViews();

        // An empty list means first display: the fragment builds the adapter, sets up ads and
        // requests page 1. Otherwise the existing items stay, and only the progress footer is
        // hidden when no pages remain.
        if(materials.size() == 0) {
            adapter = new MaterialGridAdapter(getActivity(), materials, "icon", this, true, false);
            setupAds();
            loadMaterials();
        } else {
            if(nextPage == 0)
                progressLayout.setVisibility(View.GONE);
        }
    }

    private void setupAds() {
        // Ads are skipped when the provider has no list or ads are disabled; the footer slots then
        // stay unbound.
        if(IconAdsProvider.getInstance(designActivity).getIconAdsList() == null || ThemerPrefs.isAdsDisabled()) {
            return;
        } else {
            ((IconDesignActivity) getActivity()).ads = new ArrayList<AdList.Ad>();
            List<AdList.Ad> ads = IconAdsProvider.getInstance(designActivity).getShuffledIconAdsList();
            for(AdList.Ad ad : ads) {
                DebugLog.log("adImage", ad.thumbnail);
                ((IconDesignActivity) getActivity()).ads.add(ad);
            }
            // The ad icons are bound to the footer once the views are laid out
            handler.post(new AdsLoader(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log("fragmentlifecycle", "onResume");
        resumed = true;
    }

    private boolean resumed;

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        // INVISIBLE hides the keyword box but, unlike GONE, keeps its layout space.
        loadAds.findViewById(R.id.et_keyword).setVisibility(View.INVISIBLE);
        gridView = (GridViewWithHeaderAndFooter) loadAds.findViewById(R.id.grid);
        IconMenuPagingScrollListener listener = new IconMenuPagingScrollListener(this);
        headerView = inflater.inflate(R.layout.item_design_header, null);
        footerView = inflater.inflate(R.layout.item_design_footer, null);
        progressLayout = (LinearLayout)footerView.findViewById(R.id.layout_progress);
        progressLayout.setVisibility(View.VISIBLE);
        headerText = (TextView)headerView.findViewById(R.id.text);
        // The header and footer are added before the adapter is set.
        gridView.addHeaderView(headerView);
        gridView.addFooterView(footerView);
        // If setting the adapter throws, the activity is finished and none of the click or scroll
        // listeners below are attached.
        try {
            gridView.setAdapter(adapter);
        } catch(Exception ex) {
            getActivity().finish();
            return;
        }
        gridView.setOnScrollListener(listener);
        loadAds.findViewById(R.id.sort).setOnClickListener(new SortClickListener(this));
        loadAds.findViewById(R.id.funnel).setOnClickListener(new FilterClickListener(this));
        likeButton = (ClickableImageView)loadAds.findViewById(R.id.like);
        likeButton.setOnClickListener(new LikeClickListener(this));
        likeButton.setSelected(false);
    }

    @Override
    public void onItemClick(final Material material, View view) {
        // A premium value of 0 means a free item, whose image is loaded and handed to the activity
        // directly. A premium item is bought at once if billing is bound. Otherwise the purchase
        // is started from PurchaseFlowListener.onStop after binding.
        if(material.premium == 0) {
            ImageLoader.getInstance().loadImage(material.getImage(), new AdThumbnailListener(this));
        } else {
            final ThemeBuyListener purchaseListener = new MaterialPurchaseListener(this, material);
            final OnStoreDataListener storeDataListener = new StoreDataListener(this, material);

            if(designActivity.billingService == null) {
                final ThreadStateListener bindListener = new PurchaseFlowListener(this, material, purchaseListener, storeDataListener);
                designActivity.bindBillingService(bindListener);
            } else {
                designActivity.purchaseMaterial(material, purchaseListener, storeDataListener);
            }
        }
    }

    final void onPageLoaded(MaterialList materials) {
        // A reply to an outdated request is thrown away. Clearing loading first lets loadMaterials
        // send the current query instead.
        if(dropPendingReply) {
            loading = false;
            loadMaterials();
            return;
        }
        this.materials.addAll(materials.getList());
        adapter.notifyDataSetChanged();
        // The reply's nextpage decides whether paging goes on; 0 ends it.
        nextPage = materials.nextpage;
        if(nextPage == 0) {
            progressLayout.setVisibility(View.GONE);
            // Ads are shown only once the last page is in, and only when the grid has at least one
            // item.
            if(adLayout != null) {
                if(this.materials.size() > 0) {
                    adLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // An empty first page turns the header into a disabled notice. With the like filter on, it
        // also shows the tap-to-like image and the no-favourites text.
        if(page == 1) {
            if(this.materials.size() == 0) {
                headerView.setEnabled(false);
                headerView.setVisibility(View.VISIBLE);
                ClickableImageView imageView = (ClickableImageView)headerView.findViewById(R.id.image);
                imageView.setOnTouchListener(null);
                imageView.setOnClickListener(null);
                imageView.setVisibility(likeButton.isSelected() ? View.VISIBLE : View.GONE);
                if(likeButton.isSelected()) {
                    TextView headerTxt = (TextView)headerView.findViewById(R.id.text);
                    headerTxt.setText(getString(R.string.store_no_data_favorite));
                    imageView.setImageResource(R.drawable.tap_to_like);
                }
            }
        }
        // The adapter is set again only for the first page of a query.
        if(page == 1) {
            gridView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        gridView.invalidate();
        // Page advances only after the items are added, so the next call asks for the following
        // page; for example, an accepted page 1 leaves page at 2.
        page++;
        loading = false;
    }

    final void loadMaterials() {
        // A page of 1 means a new query, so the grid is emptied and the footer reset before
        // anything is sent.
        if(page == 1) {
            materials.clear();
            progressLayout.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
            if(adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            nextPage = 1;
            // A pending request that is not page 1 with these same parameters is out of date. For
            // example, page 3 in flight when a sort change resets to page 1 marks its reply to be
            // dropped. An identical page-1 request just keeps waiting.
            if(loading && (requestedPage != 1 || !searchParams.equals(requestedParams))) {
                dropPendingReply = true;
            }
        }
        // Only one request is in flight at a time. A call while loading sends nothing; a reset
        // relies on the drop flag to ask again once the reply arrives.
        if(!loading) {
            loading = true;
            // Fills app_id and app_name from the first AppItemType whose action equals appAction.
            // With no match, the earlier values stay.
            if(!TextUtils.isEmpty(appAction)) {
                AppItemType[] appTypes = AppItemType.values();
                for(AppItemType appItem : appTypes) {
                    if(appAction.equals(appItem.action)) {
                        searchParams.put("app_id", String.valueOf(appItem.id));
                        searchParams.put("app_name", appItem.getName(getResources()));
                        break;
                    }
                }
            }
            // A copy of what is sent, so a later page-1 reset can tell whether the pending reply
            // still fits.
            dropPendingReply = false;
            requestedParams = new HashMap<String, String>(searchParams);
            requestedPage = page;
            StoreApi.getInstance().requestIconList(getActivity(), searchParams, page, new MaterialResponseHandler(this));
        }
    }
}
