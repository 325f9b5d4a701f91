/*
 * Loads icon materials page by page into a grid with a header and footer. onCreate fixes the
 * request params from the host IconDesignActivity and registers a search broadcast receiver;
 * onActivityCreated builds the grid and starts the first load. loadMaterials sends one request at
 * a time with a ListLoadCallback; appendMaterials adds a page, advances page and clears loading,
 * while parseMaterials turns a response into a list and may set hasMore to 0. A tap loads the
 * chosen image through ImageLoadListener, and roundCorners clips a bitmap to rounded corners.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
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

import jp.obtenor.app.widgets.DensityUtils2;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.AppItemType;
import jp.obtenor.app.ccpl.themestore.download.CocoppaApi;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaMaterial;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaMaterialList;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.search.MaterialGridAdapter;
import jp.obtenor.app.ccpl.themestore.search.OnMaterialClickListener;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.store.LauncherUtils;
import jp.obtenor.app.ccpl.ui.GridViewWithHeaderAndFooter;

import org.json.JSONObject;

/**
 * Shows a paged grid of icon materials from the list API, with a header for the empty state and a
 * footer spinner. A tap on a grid item leads to onItemClick.
 */
public class IconMaterialFragment extends Fragment implements
        OnMaterialClickListener {
    private GridViewWithHeaderAndFooter gridView;
    View rootView;
    private MaterialGridAdapter adapter;

    /**
     * These are the query parameters sent with every list request. page is the next page to ask
     * for, starting at 1, and loading stops a second request while one is in flight.
     */
    HashMap<String, String> params;
    int page = 1;
    boolean loading = false;
    private String sortOrder = "recommended";
    private String searchKeyword = "";
    private String filterTag = "";
    LinearLayout progressLayout;
    /**
     * 1 means more pages are expected and 0 means stop. It drops to 0 when a page is empty or
     * holds fewer than 60 items.
     */
    int hasMore = 1;
    /**
     * Read from the host's trackingParams in onCreate; stays "" when that lookup fails.
     */
    private String allianceName = "";
    private TextView headerText;
    /**
     * appName takes the label of an AppItemType whose package matches in onCreate; appAction is
     * the host's actionName.
     */
    private String appName = "", appAction;
    private long minId = -1, maxId = -1;
    protected float cropRadius = -1;
    private LayoutInflater inflater;
    /**
     * The single list backing the adapter; it is created once in onCreateView and cleared only
     * when page 1 loads, so it keeps its items across view recreation.
     */
    private List<Material> materials;

    /**
     * The header is shown only when page 1 comes back empty; the footer holds progressLayout, the
     * spinner for further pages.
     */
    private View footerView, headerView;
    private SearchResultReceiver receiver;
    private boolean resumed;
    /**
     * Created in onCreate, so it is bound to the main thread's looper.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These entries go with every list request; the steps below add app_action, app_name and
        // app_id to the same map.
        params = new HashMap<String, String>();
        params.put("item_type", "icon");
        params.put("is_cocoppa", "1");
        params.put("is_direct", "1");
        // The host must be an IconDesignActivity, or these casts throw.
        appAction = ((IconDesignActivity) getActivity()).actionName;
        params.put("app_action", appAction);
        params.put("sort", "trend");
        params.put("scope", "all");
        // Any exception here, such as a null trackingParams, leaves allianceName as "".
        try {
            allianceName = ((IconDesignActivity) getActivity()).trackingParams.get("alliance_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rows of type.packages are read at index 1, so each row needs at least two entries. Every
        // match overwrites app_name and app_id, so the last matching type wins.
        if (!TextUtils.isEmpty(((IconDesignActivity) getActivity()).appIdentifier)) {
            AppItemType[] types = AppItemType.values();
            for (AppItemType type : types) {
                if (type.packages != null) {
                    for (int i = 0; i < type.packages.length; i++) {
                        if (type.packages[i][1].equals(((IconDesignActivity) getActivity()).appIdentifier)) {
                            DebugLog.log("packagename", type.getLabel(getResources()));
                            appName = type.getLabel(getResources());
                            params.put("app_name", appName);
                            params.put("app_id", String.valueOf(type.id));

                        }
                    }
                }
            }
        }
        // app_action was put above, even when its value is null, so this check always passes. A
        // type whose action matches overrides the app_name and app_id set by the identifier loop.
        if (params.containsKey("app_action")) {
            String action = params.get("app_action");
            AppItemType[] types = AppItemType.values();
            for (AppItemType type : types) {
                // Every type needs a non-null action for this call; a null app_action matches none
                // and leaves the map as it is.
                if (type.action.equals(action)) {
                    params.put("app_name", type.getLabel(getResources()));
                    params.put("app_id", String.valueOf(type.id));
                }
            }

        }

        // The receiver is registered on the activity and must be unregistered in onDestroy.
        receiver = new SearchResultReceiver(this);
        // With priority 999 this receiver runs ahead of lower-priority receivers when the search
        // action is sent as an ordered broadcast.
        IntentFilter filter = new IntentFilter("jp.obtenor.app.cocoppa.launcher.Search");
        filter.setPriority(999);
        getActivity().registerReceiver(receiver, filter);
        handler = new Handler();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Kept for initViews, which inflates the header and footer with it.
        this.inflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_icon_design_ccpl,
                container, false);

        // The list outlives the view. When the view is recreated with items already loaded, the
        // reload is skipped.
        if (materials == null) {
            materials = new ArrayList<Material>();
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before loadMaterials, which uses headerView, progressLayout and
        // gridView.
        initViews();
        // On the first run initViews attaches a null adapter, and loadMaterials attaches the real
        // one because page is 1.
        if (materials.size() == 0) {
            // The adapter wraps the materials list itself, so appended items show after
            // notifyDataSetChanged without a new adapter.
            adapter = new MaterialGridAdapter(getActivity(), materials, "icon",
                    this, true, true);
            loadMaterials();

        } else {
            // When the view is recreated, the footer spinner follows hasMore.
            if (hasMore == 0)
                progressLayout.setVisibility(View.GONE);
            else
                progressLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Runs each time the view is created, so the header, footer and listeners always belong to the
     * current rootView.
     */
    private void initViews() {
        gridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.grid);
        PagingScrollListener scrollListener = new PagingScrollListener(this);
        headerView = inflater.inflate(R.layout.item_design_header, null);
        footerView = inflater.inflate(R.layout.item_design_footer, null);
        progressLayout = (LinearLayout) footerView.findViewById(R.id.layout_progress);
        progressLayout.setVisibility(View.GONE);
        headerText = (TextView) headerView.findViewById(R.id.text);
        gridView.addHeaderView(headerView);
        gridView.addFooterView(footerView);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(scrollListener);
        progressLayout.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        // The sort, funnel and like buttons each get a listener holding this fragment.
        rootView.findViewById(R.id.sort).setOnClickListener(new SearchClickListener(this));
        rootView.findViewById(R.id.funnel).setOnClickListener(new AltSearchClickListener(this));
        ((ClickableImageView) rootView.findViewById(R.id.like)).setOnClickListener(new MyPageClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * The exception is swallowed if the receiver is no longer registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Page 1 clears the list and shows the spinner even while a request is in flight. In that case
     * no new request starts, because loading is still true.
     */
    protected void loadMaterials() {
        // Page 1 means a fresh list, so hasMore goes back to 1 and paging can resume after an
        // earlier short or empty page.
        if (page == 1) {
            hasMore = 1;
            materials.clear();

            // Notified right after the clear so the grid does not draw items no longer in the
            // list.
            adapter.notifyDataSetChanged();
            headerView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);

            try {

                // Setting the adapter again brings the grid back to the top of the list for the
                // new first page.
                gridView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // loading is cleared only in appendMaterials.
        if (!loading) {
            loading = true;

            // The current value of page is sent; the callback gets this fragment so the result
            // comes back here.
            CocoppaApi.getInstance().requestList(params, page, new ListLoadCallback(this));
        }
    }

    @Override
    public void onItemClick(final Material material, View v) {
        DensityUtils2.hideKeyboard(getActivity(), rootView);
        // The image is loaded only when the launcher is installed. Otherwise an install prompt is
        // shown.
        if (LauncherUtils.isCocoppaInstalled()) {
            // ImageLoadListener gets this fragment and the loaded bitmap; the material itself is
            // not passed on.
            ImageLoader.getInstance().loadImage(material.getImage(), new ImageLoadListener(this));

        } else {
            ((IconDesignActivity) getActivity()).showDirectPurchaseDialog("icon");

        }

    }

    /**
     * An empty page ends paging without incrementing page, and on page 1 it shows the header. A
     * non-empty page is appended and page advances by one.
     */
    void appendMaterials(List<Material> pageMaterials) {
        // For example, a request for page 3 that returns nothing leaves page at 3 and hasMore at
        // 0, with the spinner hidden.
        if (pageMaterials.size() == 0) {
            progressLayout.setVisibility(View.GONE);
            hasMore = 0;
            if (page == 1) {
                // On page 1 the adapter is set again so the now visible header is laid out over an
                // empty grid.
                gridView.setAdapter(adapter);
                headerView.setVisibility(View.VISIBLE);
            }
        } else {

            // Items go into the list the adapter already holds, so they appear at the end after
            // notifyDataSetChanged.
            materials.addAll(pageMaterials);

            if (page == 1) {

                try {
                    gridView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            adapter.notifyDataSetChanged();
            // page advances only after the items are added; a response to page 2 moves page to 3.
            page++;
        }

        // Cleared in both branches so the next page can be requested.
        loading = false;
    }



    /**
     * The response's "result" field holds a string that Gson decodes into the list. Returns null
     * for an empty response, a null list or any parse error. Otherwise returns only items with
     * premium == 0.
     */
    List<Material> parseMaterials(String response) {
        
        if (TextUtils.isEmpty(response))
            return null;
        List<Material> materials = null;
        try {
            // The outer body is parsed with org.json and its result string with Gson; a missing
            // result key throws JSONException, which the catch below handles.
            JSONObject j = new JSONObject(response);
            String r = j.getString("result");
            com.google.gson.Gson gson = new com.google.gson.Gson();
            CocoPPaMaterialList cocoppaMaterialList = gson.fromJson(r, CocoPPaMaterialList.class);
            // If Gson returns null for the inner string, this line throws and the catch turns it
            // into a null result.
            List<CocoPPaMaterial> list = cocoppaMaterialList.list;

            if (list == null)
                return null;
            // The size is checked before premium items are dropped. For example, 60 items with 5
            // premium return 55 items, but hasMore stays 1.
            if (list.size() < 60) {
                // Besides parsing, this changes paging state: hasMore and the footer are updated
                // here, before appendMaterials runs.
                hasMore = 0;
                progressLayout.setVisibility(View.GONE);
            }
            materials = new ArrayList<Material>();
            for (int i = 0; i < list.size(); i++) {
                CocoPPaMaterial material = list.get(i);
                // Only id, image and full image are copied; other Material fields keep their
                // defaults.
                Material m = new Material();
                m.iconId = material.id;
                m.iconImage = material.image;
                m.imageFull = material.imageFull;

                if (material.premium == 0) {
                    materials.add(m);
                }
            }
        } catch (Exception e) {
            // The error is logged and null is returned instead of a partial list.
            org.qualevik.zwlib.util.Log2.error("cocoppalist", e.toString());
            materials = null;
        }

        return materials;
    }

    /**
     * The output has the same size as the source, with transparent corners of radius
     * icon_radius_crop. For example, a 96x96 source gives a 96x96 output. The source is not
     * recycled here; only the mask is.
     */
    Bitmap roundCorners(Bitmap source) {
        // clips the source bitmap to a rounded rectangle
        float radius = getResources().getDimensionPixelSize(R.dimen.icon_radius_crop);
        int bitmapWidth = source.getWidth();
        int bitmapHeight = source.getHeight();
        // The default paint is opaque black, so the mask is an opaque rounded rectangle on a
        // transparent background, the same size as the source.
        Bitmap mask = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final RectF rect = new RectF(0, 0, bitmapWidth, bitmapHeight);

        // paint canvas with transparent
        canvas.drawARGB(0, 0, 0, 0);

        // draw the rounded corners area
        canvas.drawRoundRect(rect, radius, radius, paint);

        Bitmap output = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(output);

        paint = new Paint();
        // The mask must be drawn before the source. SRC_IN then keeps source pixels only where the
        // mask is opaque.
        canvas.drawBitmap(mask, 0, 0, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination rects both cover the full size, so the source is copied 1:1 with
        // no scaling.
        canvas.drawBitmap(source, new Rect(0, 0, bitmapWidth, bitmapHeight), new Rect(0, 0, bitmapWidth,
                bitmapHeight), paint);
        mask.recycle();
        return output;

    }

}
