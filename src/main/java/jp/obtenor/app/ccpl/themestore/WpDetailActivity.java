/*
 * Store detail screen for a wallpaper. onCreate requests the wallpaper detail by the intent's id,
 * and isDialogShowing then builds the page from detail: styles, ribbon, title, preview, the use or
 * buy button, and sections for the wallpaper's theme and same-style wallpapers, inserted ahead of
 * the main layout's last two children. dismissDialog opens the base class buy dialog for that
 * theme.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.store.AdLoader;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.WpDetail;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class WpDetailActivity extends StoreDetailActivity {

	/**
	 * The id is stored as key_wp_id and read back in onCreate with a default of 0.
	 */
	public static Intent newIntent(Activity activity, long wallpaperId) {
		Intent intent = new Intent(activity, WpDetailActivity.class);
		intent.putExtra("key_wp_id", wallpaperId);
		return intent;
	}
	
	WpDetail detail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wp_detail);
        itemType = "wp";

        adLayout = (LinearLayout) findViewById(R.id.layout_ad);
    	applyWallpaper(getIntent().getLongExtra("key_wp_id", 0));
    	
		AnalyticsTracker.trackScreen(this, "\u30b9\u30c8\u30a2_\u58c1\u7d19\u8a73\u7d30");
    }
    
    final Runnable refreshRunnable = new UseButtonUpdater(this);
    
    /**
     * Reads detail throughout, so detail must be set before this runs.
     */
    @Override
    protected void isDialogShowing() {
    	super.isDialogShowing();

    	bindStyles(detail.styles);

    	updatePremiumRibbon(isPurchased, hasFlag, detail.discount, detail.newLabel);
    	
		setActionBarTitle(detail.title + " " + getString(R.string.store_wp));
		
		ClickableImageView imageView = (ClickableImageView) findViewById(R.id.image_wp);
		imageView.setOnTouchListener(null);
		imageView.loadImage(detail.image, imageOptions);
		
    	Button btnUse = (Button)findViewById(R.id.btn_use_wp);
        // An unpurchased premium wallpaper shows buy text in pink with white text and others show
        // the use text in blue; the button is disabled only for a premium wallpaper without
        // storeData.
        if (isPremium && !isPurchased)
        	setBuyButtonText(btnUse, priceText, detail.discount, hasFlag);
        else
        	btnUse.setText(R.string.wp_use_this);
        btnUse.setBackgroundResource(isPremium && !isPurchased ? R.drawable.btn_pink_selector : R.drawable.btn_blue_selector);
        btnUse.setTextColor(getResources().getColor(isPremium && !isPurchased ? R.color.white : R.color.menu_text_grey_light));
        btnUse.setOnClickListener(new WpUseClickListener(this));
        btnUse.setEnabled(detail.storeData != null || !isPremium);

        onRibbonUpdate(false, 0);
    	
    	LinearLayout mainLayout = (LinearLayout) findViewById(R.id.layout_main);
    	
    	List<Material> specialMaterials = buildMaterials(detail.themeId, detail.themeImage, detail.secondThemeImage, detail.productId, detail.newLabel);
		
		LinearLayout themeLayout = createThemeLayout("theme", getString(R.string.wp_this_theme),
				R.color.store_bg_gray_light, R.drawable.theme_pink, specialMaterials, false, null, null, null, detail.discount);
		// Inserted before the main layout's last two children. Example: with 4 children the theme
		// goes to index 2, and the style section then goes to index 3, so the original last two
		// stay at the end.
		mainLayout.addView(themeLayout, mainLayout.getChildCount() - 2);

		if (detail.sameStyleWps != null && detail.sameStyleWps.size() > 0) {
			LinearLayout styleLayout = createThemeLayout("wp", getString(R.string.wp_same_style),
					R.color.store_bg_gray_dark, R.drawable.style_pink, detail.sameStyleWps, true, null, new WpSameStyleClickListener(this), null);
			mainLayout.addView(styleLayout, mainLayout.getChildCount() - 2);
		}

    	findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
    	
    	AdLoader.showAd(this, adLayout, adSlot);
    }

	private void applyWallpaper(long wallpaperId) {
		StoreApi.getInstance().requestWallpaperDetail(this, wallpaperId, new WpDetailCallback(this) );
	}    
	
	/**
	 * Opens the buy dialog for the wallpaper's theme with its price and discount, so
	 * detail.storeData must be non-null here.
	 */
	final void dismissDialog() {
		showBuyThemeDialog(detail.themeId, detail.themeImage, detail.secondThemeImage, detail.storeData.price, detail.discount, hasFlag, campaign,
				new WpUnlockListener(this));
	}

	StartStopListener refreshCallback = new WpPurchaseListener(this);
	
}
