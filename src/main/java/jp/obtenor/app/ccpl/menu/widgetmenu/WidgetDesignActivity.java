/*
 * Lets the user pick a store widget design to replace the current widget image, which is shown
 * beside a preview of the pick. Query parameters from the launching intent drive paged list
 * requests. loadPage sends one page, ThemeLoadListener parses the reply, and appendMaterials adds
 * it to the grid, while the sort, filter and like listeners rewrite the parameters and restart at
 * page one. A tap goes through ItemSelectListener to OkClickListener and applyMaterial. Free
 * materials go straight to applyTheme; premium ones go through billing first.
 */
package jp.obtenor.app.ccpl.menu.widgetmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.WidgetListAdapter;
import jp.obtenor.app.ccpl.themestore.OnStoreDataListener;
import jp.obtenor.app.ccpl.themestore.ThemeBuyListener;
import jp.obtenor.app.ccpl.themestore.ThemeStoreActivity;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.MaterialList;
import jp.obtenor.app.ccpl.themestore.model.StoreData;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.store.UnlockManager;

public class WidgetDesignActivity extends ThemeStoreActivity  {

    /**
     * Query sent with every list request. onCreate adds fixed keys, the like button edits is_like,
     * and the sort and filter dialogs swap in a whole new map.
     */
    HashMap<String, String> params;
    /**
     * Backing list of the adapter. loadPage clears it for page 1 and appendMaterials adds each
     * page, and the adapter is notified after each change.
     */
    ArrayList<Material> materials;
    WidgetListAdapter adapter;
    private StaggeredGridView gridView;
    private ImageView beforeImage;
    ImageView afterImage;
    LinearLayout footerProgress;
    /**
     * page is the next page to request and only advances after a reply is appended. nextPage holds
     * the server's next page number, where 0 hides the footer spinner.
     */
    int nextPage = 1, page = 1;
    ImageLoader imageLoader;
    ClickableImageView likeButton;
    DisplayImageOptions displayOptions;
    private LayoutInflater inflater;
    private View headerView;
    private TextView emptyText;
    Material selectedMaterial;
    /**
     * True while a list request is outstanding. loadPage sends nothing more until appendMaterials
     * or ThemeLoadListener.onFailure clears it.
     */
    boolean loading2 = false;
    /**
     * Set when a page 1 reload is requested during a request; that reply is then discarded and the
     * reload sent instead.
     */
    private boolean reloadPending = false;
    /**
     * onCreate reads this map back under "key_map" and writes keys into it, so a null map would
     * fail there.
     */
    public static Intent createIntent(Activity activity, HashMap<String, String> params) {
        Intent intent = new Intent(activity, WidgetDesignActivity.class);
        intent.putExtra("key_map", params);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_widget_design);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        params = (HashMap) getIntent().getSerializableExtra("key_map");
        // These three values are forced on every launch, overriding the same keys from the caller.
        params.put("item_type", "widget");
        params.put("is_direct", "1");
        params.put("sort", "trend");
        materials = new ArrayList<Material>();
        imageLoader = ImageLoader.getInstance();
        // Images are cached on disk only; onDestroy additionally clears the application's image
        // cache.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisc(true).build();

        // initViews must run before loadPage, which uses footerProgress and adapter.
        initViews();
        loadPage();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        LauncherApplication.getInstance().clearImageCache();

    }

    private void initViews() {

        beforeImage = ((ImageView) findViewById(R.id.before_image));

        // If this file is missing, the before image stays empty and only a stack trace is printed.
        File src = new File(StoragePaths.getTmpWidgetDir() + "/tmp_widget.png");
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(src));
            beforeImage.setImageBitmap(bitmap);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        afterImage = ((ImageView) findViewById(R.id.after_image));
        gridView = (StaggeredGridView) findViewById(R.id.grid);

        PagingScrollListener scrollListener = new PagingScrollListener(this);
        gridView.setOnScrollListener(scrollListener);

        final View footerView = inflater.inflate(R.layout.footer_store_list, null);
        // The header holds the empty-state text and image that loadPage hides and appendMaterials
        // shows for an empty first page.
        headerView = inflater.inflate(R.layout.header_no_data, null);

        emptyText = (TextView) headerView.findViewById(R.id.text);
        emptyText.setTextColor(Color.WHITE);

        footerProgress = (LinearLayout) footerView.findViewById(R.id.layout_progress);
        // The spinner starts visible and is hidden when a page reports no next page or a request
        // fails.
        footerProgress.setVisibility(View.VISIBLE);


        gridView.addFooterView(footerView);

        gridView.addHeaderView(headerView);

        adapter = new WidgetListAdapter(this, materials, new ItemSelectListener(this));

        gridView.setAdapter(adapter);



        findViewById(R.id.btn_ok).setOnClickListener(new OkClickListener(this));
        // OK stays disabled until a material is tapped, so OkClickListener is not reached with no
        // selection.
        findViewById(R.id.btn_ok).setEnabled(false);
        findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.sort).setOnClickListener(new SortClickListener(this));
        findViewById(R.id.funnel).setOnClickListener(new FunnelClickListener(this));
        likeButton = (ClickableImageView) findViewById(R.id.like);
        likeButton.setOnClickListener(new LikeClickListener(this));
        likeButton.setSelected(false);

    }

    /**
     * Sends nothing while a request is in flight; a page 1 call then reloads when its reply comes.
     * Page 1 clears the list and hides the empty-state views first.
     */
    final void loadPage() {
        if (loading2) {
            // A page 1 request during a request is remembered, while later-page requests are
            // dropped. For example, tapping like while page 3 loads sets page to 1 and
            // reloadPending here; the page 3 reply is then discarded and page 1 is loaded.
            reloadPending |= page == 1;
            return;
        }
        reloadPending = false;
        if (page == 1) {

            materials.clear();
            nextPage = 1;
            if (headerView != null) {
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
        loading2 = true;

        // The reply goes to ThemeLoadListener, which ends in appendMaterials or in its onFailure.
        StoreApi.getInstance().requestWidgetList(this, params, page,
                new ThemeLoadListener(this));

    }

    void appendMaterials(MaterialList list) {
        // A reply for the old query is discarded. loading2 is cleared first so loadPage sends the
        // reload instead of marking it again and returning.
        if (reloadPending) {
            loading2 = false;
            loadPage();
            return;
        }
        materials.addAll(list.getList());

        adapter.notifyDataSetChanged();
        // A nextpage of 0 from the server ends paging by hiding the footer spinner.
        nextPage = list.nextpage;
        if (nextPage == 0)
            footerProgress.setVisibility(View.GONE);
        // The empty state appears only when the first page has no items. With is_like "1" it shows
        // the tap-to-like image and favorites text; otherwise it hides the image.
        if (page == 1 && materials.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            ClickableImageView imageView = (ClickableImageView) headerView.findViewById(R.id.image);
            if (params.containsKey("is_like") && params.get("is_like").equals("1")) {
                imageView.setOnTouchListener(null);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.tap_to_like);
                emptyText.setText(getString(R.string.store_no_data_favorite));
            } else {
                imageView.setVisibility(View.GONE);
                emptyText.setText(getString(R.string.store_no_data_desc));
            }
        } else
            emptyText.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        gridView.invalidate();
        // page advances only after a successful append, so the next loadPage asks for the
        // following page.
        page++;
        loading2 = false;

    }



    void applyMaterial(Material m) {
        // premium == 1 sends a material through billing; every other value goes to applyTheme with
        // no store data.
        if (m.premium == 1) {
            ThemeBuyListener unlockListener = new UnlockListener(this, m);
            OnStoreDataListener storeDatalistener = new MaterialDataCallback(this, m);
            // Without a bound billing service, the purchase waits for UnlockCallback.onStop, which
            // calls purchaseMaterial with these same listeners.
            if (billingService == null) {

                bindBillingService(new UnlockCallback(this, m, unlockListener, storeDatalistener));
            } else {
                purchaseMaterial(m, unlockListener, storeDatalistener);
            }

        } else {

            applyTheme(m, null);
        }

    }

    void applyTheme(Material m, StoreData result) {

        if (result == null) {
            UnlockManager.isThemeUnlocked(m.themeId);
        }

        // An installed widget file is applied at once by setWidgetAndFinish. Otherwise the theme
        // is requested with result, which is null for free materials.
        boolean isWidgetInstalled = FileUtils.exists(StoragePaths.getWidgetFilePath(m.themeId, m.widgetCategory));

        if (isWidgetInstalled)
            setWidgetAndFinish(m.themeId, m.widgetCategory, -1);
        else {
            loading = true;
            ThemeDetail detail = new ThemeDetail();
            requestThemeApply(this, m.themeId, m.widgetCategory, m.widgetId, result);
        }

    }

    
}
