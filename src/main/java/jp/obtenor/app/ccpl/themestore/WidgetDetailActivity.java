/*
 * Store detail screen for a widget pack. onCreate requests the detail from StoreApi by the
 * intent's id, and isDialogShowing later builds the page from detail: the use or buy button, the
 * preview, one row per widget category, and related sections for the pack's theme, same-style
 * widgets and, when the intent names a category, same-category widgets. The intent category also
 * picks the selected row, and a ScrollRevealRunnable is posted for the scroll view. applyPurchase
 * opens the base class buy dialog for the pack's theme.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.store.AdLoader;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.Widget;
import jp.obtenor.app.ccpl.themestore.model.WidgetDetail;
import jp.obtenor.app.ccpl.themestore.model.WidgetDetail.WidgetCategory;
import jp.obtenor.app.ccpl.themestore.search.MaterialGridAdapter;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.widget.ExpandableGridView;

public class WidgetDetailActivity extends StoreDetailActivity {

	/**
	 * The id is stored as key_widget_id and read back in onCreate with a default of 0; with a null
	 * or empty category no row is selected and no same-category section is built.
	 */
	public static Intent newIntent(Activity activity, long wallpaperId, String category) {
		Intent intent = new Intent(activity, WidgetDetailActivity.class);
		intent.putExtra("key_widget_id", wallpaperId);
		intent.putExtra("key_category", category);
		return intent;
	}
	
	WidgetDetail detail;
	RelativeLayout selectedCategoryLayout;
	int selectedCategoryIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_detail);
        itemType = "widget";
        
		adLayout = (LinearLayout) findViewById(R.id.layout_ad);
    	applyWallpaper(getIntent().getLongExtra("key_widget_id", 0));
    	
		AnalyticsTracker.trackScreen(this, "\u30b9\u30c8\u30a2_\u30a6\u30a3\u30b8\u30a7\u30c3\u30c8\u8a73\u7d30");
    }
    
    StartStopListener refreshCallback = new WidgetPurchaseCallback(this);

    final Runnable refreshRunnable = new ActivityRefreshRunnable(this);

    /**
     * Reads detail throughout, so detail must be set before this runs. Each container is emptied
     * before it is filled, so a second call rebuilds the category rows and related sections
     * instead of duplicating them.
     */
    @Override
    protected void isDialogShowing() {
    	
    	super.isDialogShowing();
    	
    	bindStyles(detail.styles);
    	
    	updatePremiumRibbon(isPurchased, hasFlag, detail.discount, detail.newLabel);
    	Button btnUse = (Button)findViewById(R.id.btn_use_widget_pack);
    	styleUseButton(btnUse);
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The preview is cached on disk but not in memory, and the view is reset before loading so
		// an earlier image is not shown while the new one loads.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).resetViewBeforeLoading(true).showImageOnLoading(R.drawable.noimage_widget).cacheInMemory(false).build();
		ClickableImageView imageView = (ClickableImageView) findViewById(R.id.image_widget);
		imageView.setOnTouchListener(null);
		imageLoader.displayImage(detail.images.get(0), imageView, options);

		findViewById(R.id.premium_image).setVisibility(isPremium ? View.VISIBLE : View.INVISIBLE);
		
		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
		final LinearLayout mainLayout = (LinearLayout) findViewById(R.id.layout_main);
		
		final String intentCategory = getIntent().getStringExtra("key_category");
		final LinearLayout categoryLayout = (LinearLayout) findViewById(R.id.layout_category);
		
		if (categoryLayout.getChildCount() > 0)
			categoryLayout.removeAllViews();
		for (int i = 0; i < detail.widgetCategories.size(); i++) {
			WidgetCategory widgetCategory = detail.widgetCategories.get(i);
			RelativeLayout itemView = createCategoryView(widgetCategory);
			RelativeLayout contentView = (RelativeLayout) itemView.findViewById(R.id.content_layout);
			itemView.setBackgroundColor(getResources().getColor(R.color.store_bg_gray_light));
			contentView.setBackgroundColor(getResources().getColor(R.color.store_bg_gray_dark));
			categoryLayout.addView(itemView);
			
			// The row whose key equals the intent category becomes selectedCategoryLayout; with no
			// match the field keeps its earlier value.
			if (!TextUtils.isEmpty(intentCategory) && intentCategory.equals(widgetCategory.widgetCategory)) {
				selectedCategoryLayout = itemView;
				selectedCategoryIndex = 0;
			}
		}

    	List<Material> specialMaterials = buildMaterials(detail.themeId, detail.themeImage, detail.secondThemeImage, detail.productId, detail.newLabel);
		
		LinearLayout relatedLayout = (LinearLayout) findViewById(R.id.layout_related);
		
		if (relatedLayout.getChildCount() > 0)
			relatedLayout.removeAllViews();
		
		// Added unconditionally, and given the same condition as the use button: store data
		// present or not premium.
		LinearLayout themeLayout = createThemeLayout("theme", getString(R.string.widget_this_theme),
				R.color.store_bg_gray_dark, R.drawable.theme_pink, specialMaterials, false, null, null, new WidgetPackPurchaseClickListener(this),
				detail.storeData != null || !isPremium, detail.discount);
		relatedLayout.addView(themeLayout);
		
		if (detail.sameStyleWidgets != null && detail.sameStyleWidgets.size() > 0) {
			LinearLayout styleLayout = createThemeSection(getString(R.string.widget_same_style), R.color.store_bg_gray_light, R.drawable.style_pink, detail.sameStyleWidgets, new StyleListClickListener(this));
			relatedLayout.addView(styleLayout);
		}

		// Requires a non-empty list and an intent category. The title comes from the first
		// widget's category, with any key other than battery, weather or clock falling back to the
		// search title, while the icon follows the intent category. Example: a first item of
		// ccpl_widget_clock gives the clock title.
		if (detail.sameCategoryWidgets != null && detail.sameCategoryWidgets.size() > 0 && !TextUtils.isEmpty(intentCategory)) {
			Material widgetItem = detail.sameCategoryWidgets.get(0);
			final String category = widgetItem.widgetCategory;
			String title = "";
			if (category.equals("ccpl_widget_battery"))
				title = getString(R.string.battery_widget);
			else if (category.equals("ccpl_widget_weather"))
				title = getString(R.string.weather_widget);
			else if (category.equals("ccpl_widget_clock"))
				title = getString(R.string.clock_widget);
			else
				title = getString(R.string.search_widget);
			LinearLayout styleLayout = createThemeSection(title, R.color.store_bg_gray_light, Widget.getPinkResId(intentCategory), detail.sameCategoryWidgets, new CategoryListClickListener(this));
			relatedLayout.addView(styleLayout);
		}
		
		setActionBarTitle(detail.title + " " + getString(R.string.store_widget));
		scrollView.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(intentCategory)) {
			// Posted to the scroll view so it runs only after this method has finished adding
			// rows.
			scrollView.post(new ScrollRevealRunnable(this, scrollView, categoryLayout));
		}
    	
    	AdLoader.showAd(this, adLayout, adSlot);
    }
    
    /**
     * An unpurchased premium pack gets buy text with price and discount, a pink background and
     * white text; anything else gets the use text in blue with grey text. The button is disabled
     * only for a premium pack without storeData, whose price applyPurchase reads.
     */
    private void styleUseButton(Button btnUse) {
        if (isPremium && !isPurchased)
        	setBuyButtonText(btnUse, priceText, detail.discount, hasFlag);
        else
        	btnUse.setText(R.string.widget_pack_use);
        btnUse.setOnClickListener(new UseWidgetPackClickListener(this));
        btnUse.setBackgroundResource(isPremium && !isPurchased ? R.drawable.btn_pink_selector : R.drawable.btn_blue_selector);
        btnUse.setTextColor(getResources().getColor(isPremium && !isPurchased ? R.color.white : R.color.menu_text_grey_light));
        btnUse.setEnabled(detail.storeData != null || !isPremium);
    }
    
	/**
	 * Builds one category row, inflated without a parent, with its icon, localized name and image.
	 */
	private RelativeLayout createCategoryView(WidgetCategory category) {
    	RelativeLayout itemView = (RelativeLayout) inflater.inflate(R.layout.item_widget_detail_category, null);

    	TextView text = (TextView) itemView.findViewById(R.id.text_title);
    	text.setCompoundDrawablesWithIntrinsicBounds(Widget.getPinkResId(category.widgetCategory), 0, 0, 0);
    	text.setText(jp.obtenor.app.ccpl.themestore.WidgetCategory.getNameByKey(getResources(), category.widgetCategory));

    	ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
    	ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(category.widgetImage, imageView, imageOptions);

    	// A weather row with a weather image pins the main image to the bottom and shows the extra
    	// image; the cast requires the image's parent in this layout to be a LinearLayout.
    	if (category.widgetCategory.equals("ccpl_widget_weather")) {
    		if (!TextUtils.isEmpty(detail.weatherImage)) {
    			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
    			lp.gravity = Gravity.BOTTOM;
    			imageView.setLayoutParams(lp);
        		ImageView weatherImageView = (ImageView) itemView.findViewById(R.id.weather_image);
        		weatherImageView.setVisibility(View.VISIBLE);
        		imageLoader.displayImage(detail.weatherImage, weatherImageView, imageOptions);
    		}
    	}

    	ImageView premiumImageView = (ImageView) itemView.findViewById(R.id.premium_image);
    	// A non-premium item leaves the ribbon view invisible; a premium one gets the ribbon
    	// chosen from purchase state, flag and discount.
    	if (!isPremium)
    	{
    		if (detail.newLabel != 0) {
    			premiumImageView.setOnTouchListener(null);
    			premiumImageView.setImageResource(R.drawable.ribbon_new);
    			premiumImageView.setVisibility(View.INVISIBLE);
    		} else {
    			premiumImageView.setVisibility(View.INVISIBLE);
    		}
    	} else {
    		premiumImageView.setOnTouchListener(null);
    		setRibbonImage(premiumImageView, isPurchased, hasFlag, detail.discount);
    	}

    	Button btnUse = (Button) itemView.findViewById(R.id.btn);
    	// Hidden while a premium pack is unpurchased; otherwise it applies this row's category.
    	if (isPremium && !isPurchased) {
    		btnUse.setVisibility(View.GONE);
    	} else {
    		btnUse.setBackgroundResource(R.drawable.btn_blue_selector);
    		btnUse.setText(getString(R.string.widget_use));
    		btnUse.setOnClickListener(new UseWidgetClickListener(this, category));
    	}

    	return itemView;
    }
    
    /**
     * Builds a titled section with an arrow, a title row that triggers clickListener, and an
     * expanded grid of the given materials, with the grid padding and the point-status icon
     * removed.
     */
    private LinearLayout createThemeSection(String title, int bgColor, int iconResId, List<Material> specialMaterials, View.OnClickListener clickListener) {
    	LinearLayout themeLayout = (LinearLayout) inflater.inflate(R.layout.item_store_detail_theme_wp, null);
		themeLayout.setBackgroundColor(getResources().getColor(bgColor));
		TextView textTitle = (TextView) themeLayout.findViewById(R.id.text_title);
		textTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(iconResId), null, null, null);
		textTitle.setText(title);
    	themeLayout.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
		themeLayout.findViewById(R.id.layout_title).setOnClickListener(clickListener);

		ExpandableGridView grid = (ExpandableGridView) themeLayout.findViewById(R.id.grid);
		LinearLayout gridBg = (LinearLayout) themeLayout.findViewById(R.id.grid_bg);
		gridBg.setPadding(0, 0, 0, 0);
		grid.setExpanded(true);
		MaterialGridAdapter adapter = new MaterialGridAdapter(this, specialMaterials, "widget", this);
		grid.setAdapter(adapter);
		
		themeLayout.findViewById(R.id.point_status_layout_icon).setVisibility(View.GONE);

		return themeLayout;
    }

	private void applyWallpaper(long wallpaperId) {
		// Requests the widget detail for the id, with WidgetDetailLoadCallback bound to this
		// activity.
		StoreApi.getInstance().requestWidgetDetail(this, wallpaperId, new WidgetDetailLoadCallback(this) );
	}
	
	/**
	 * Requires detail.storeData to be non-null; the category and widget id go to the unlock
	 * listener.
	 */
	void applyPurchase(String category, long widgetId) {
		showBuyThemeDialog(detail.themeId, detail.themeImage, detail.secondThemeImage, detail.storeData.price, detail.discount, hasFlag, campaign,
				new WidgetUnlockListener(this, category, widgetId));
	}

}
