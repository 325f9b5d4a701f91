/*
 * Shows one store theme's detail screen. It requests the theme by the id carried in its intent. In
 * isDialogShowing it fills the wallpaper, icon pack, widget pack, creator, same-style, like and
 * ribbon views from the shared detail field. Four use buttons lead to useTheme, useIconPack,
 * useWallpaper and useWidgetPack, which share one gate: a premium, unpurchased theme opens the
 * unlock dialog when hasFlag is set and starts a purchase otherwise. Past that gate, missing local
 * files lead to a download, and files already present lead to a save or apply dialog. Every
 * listener and incrementDownloads dereferences detail, so it must be bound before they run.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.AdLoader;
import jp.obtenor.app.ccpl.store.NumberFormatter;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.widget.ExpandableGridView;

public class ThemeDetailActivity extends StoreDetailActivity {
	private LinearLayout iconPackLayout;

	/**
	 * Passed to showUnlockDialog by all four use methods, so every unlock flow started here
	 * reports back through the same callback.
	 */
	private StartStopListener purchaseCallback2 = new PointPurchaseCallback(this);
	/**
	 * Read by nearly every method and listener without a null check, so none of them may run
	 * before it holds a loaded theme.
	 */
	ThemeDetail detail;

	/**
	 * The id goes under the extra key that onCreate reads back; onCreate treats a missing id as 0.
	 */
	public static Intent newIntent(Activity fromActivity, long id) {
		DebugLog.log(TAG,"id="+id);
		Intent intent = new Intent(fromActivity, ThemeDetailActivity.class);
		intent.putExtra("key_theme_id", id);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// If the base setup throws, the screen closes at once and none of the layout or request
		// steps below run.
		try {
			super.onCreate(savedInstanceState);
		} catch(Exception e) {
			finish();
			return;
		}
		setContentView(R.layout.theme_detail);

		itemType = "theme";
		adLayout = (LinearLayout) findViewById(R.id.layout_ad);
		
		// A missing extra yields 0. The detail request is still sent with 0, but the per-theme
		// view event below is skipped because it needs id > 0.
		long id = getIntent().getLongExtra("key_theme_id", 0);
		applyWallpaper(id);
		AnalyticsTracker.trackScreen(this, "ストア_テーマ詳細");
		if( id > 0) {
			AnalyticsTracker.trackEvent(this, "テーマ詳細表示", "テーマ詳細表示回数（テーマid別）", String.valueOf(id));
		}

	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request 219 counts as a download only when the result explicitly carries a true
			// completion flag; a null result or a missing or false flag leaves the counter
			// unchanged.
			case 219:
				if (data != null && data.hasExtra("key_is_completed_dl")
						&& data.getBooleanExtra("key_is_completed_dl", false)) {
					incrementDownloads();
				}
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.base_store_theme_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			// Hands the current detail to the show-off screen, so the menu item depends on detail
			// having been loaded.
			case R.id.menu_showoff:
				ShowOffActivity.start(this, detail);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void isDialogShowing() {
		// The base method runs first; after it, the purchase state flags are read to pick button
		// colours, texts and enabled states.
		super.isDialogShowing();
		selectedTheme = detail;

		DebugLog.log("detail", String.valueOf(isPremium));
		DebugLog.log("detail", String.valueOf(isPurchased));

		// A purchased theme is treated as premium from here on: its buttons stay blue and usable
		// because isPurchased is true, while the premium ribbon below still shows and
		// onRibbonUpdate does not return early.
		if (isPurchased) {
			isPremium = true;
		}

		bindStyles(detail.styles);
		((TextView) findViewById(R.id.theme_dl)).setText(NumberFormatter.formatCount(detail.totalDownloads));
		((TextView) findViewById(R.id.theme_like)).setText(NumberFormatter.formatCount(detail.totalLikes));

		final Button btnUse = (Button) findViewById(R.id.btn_theme_use);
		btnUse.setOnClickListener(new ThemeDetailPurchaseClickListener());
		btnUse.setBackgroundResource((isPremium && !isPurchased) ? R.drawable.btn_pink_selector : R.drawable.btn_blue_selector);
		btnUse.setTextColor(getResources().getColor((isPremium && !isPurchased) ? R.color.white : R.color.menu_text_grey_light));
		// Enabled when store data exists, or whenever the theme is not premium. For example, a
		// premium theme with null storeData gets a disabled button.
		btnUse.setEnabled(detail.storeData != null || !isPremium);

		// The arguments are not read by this class's override; the call only refreshes user point
		// info when the theme is premium and the window has focus.
		onRibbonUpdate(false, 0);

		final Button btnWpUse = (Button) findViewById(R.id.btn_use_wp);
		final Material wp = detail.themeWallpapers.get(0);
		btnWpUse.setOnClickListener(new ThemeDetailPremiumClickListener());
		btnWpUse.setBackgroundResource((isPremium && !isPurchased) ? R.drawable.btn_pink_selector : R.drawable.btn_blue_selector);
		btnWpUse.setEnabled(detail.storeData != null || !isPremium);


		// Only a premium theme that has not been bought shows price or unlock text, through
		// setBuyButtonText. All other cases show the plain use labels.
		if (isPremium && !isPurchased) {
			setBuyButtonText(btnUse, priceText, detail.discount, hasFlag);
			setBuyButtonText(btnWpUse, priceText, detail.discount, hasFlag);
			btnWpUse.setTextColor(getResources().getColor((isPremium && !isPurchased) ? R.color.white : R.color.menu_text_grey_light));
		} else {
			btnUse.setText(R.string.theme_use);
			btnWpUse.setText(R.string.wp_use_this);
		}

		final ImageLoader imageLoader = ImageLoader.getInstance();
		final ClickableImageView wpImageView = (ClickableImageView) findViewById(R.id.img_wp);
		imageLoader.displayImage(wp.getImage(), wpImageView, imageOptions);
		wpImageView.setOnClickListener(new MaterialClickListener(this, wp, wpImageView));

		LauncherApplication.getInstance().addImageCacheKey(wp.getImage());

		final ViewPager viewPager = (ViewPager) findViewById(R.id.pager_theme);
		final List<String> pagerImgs = new ArrayList<String>();
		pagerImgs.add(detail.image);
		pagerImgs.add(detail.secondImage);
		// The pager always holds two pages, the main image then the second image, and gets the
		// same premium, purchase, flag, discount and new-label state as the buttons.
		final ThumbnailPagerAdapter adapter = new ThumbnailPagerAdapter(this, pagerImgs, isPremium, isPurchased, hasFlag,
				detail.discount, detail.newLabel);
		viewPager.setAdapter(adapter);
		((CirclePageIndicator) findViewById(R.id.pager_circle)).setViewPager(viewPager);
		LauncherApplication.getInstance().addImageCacheKey(detail.image);
		LauncherApplication.getInstance().addImageCacheKey(detail.secondImage);

		final ScrollView scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Lets the horizontal pager and the enclosing vertical scroll view share touch handling.
		viewPager.setOnTouchListener(new ScrollConflictTouchListener(this, viewPager, scrollview));

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.layout_main);


		if (detail.themeIcons != null) {
			String buttonText;
			final String iconText = getString(R.string.theme_icon_use);
			// Example: premium, unbought, hasFlag false, discount 20 gives the buy text with
			// priceText plus a second line with the discount; with hasFlag true it gives the
			// unlock text instead.
			if (isPremium && !isPurchased) {
				if (!hasFlag) {
					buttonText = getString(R.string.theme_buy, priceText);
					if (detail.discount > 0) {
						buttonText += "\n";
						buttonText += getString(R.string.store_discount_value, detail.discount);
					} else {
						buttonText = getString(R.string.theme_buy, priceText);
					}
				} else {
					buttonText = getString(R.string.unlock_this_theme);
				}
			} else {
				buttonText = iconText;
			}

			// The icon pack section sits at index 2; replace the one added by a previous bind
			if (iconPackLayout != null && mainLayout.getChildAt(2) != null) {
				mainLayout.removeViewAt(2);
			}
			// The icon section is rebuilt on every bind, so a later bind replaces the section
			// added earlier instead of stacking a second copy.
			iconPackLayout = createThemeLayout("icon",
					getString(R.string.theme_icon),
					R.color.store_bg_gray_light,
					R.drawable.icon_pink,
					detail.themeIcons,
					false,
					buttonText,
					null,
					new ThemeDetailPointClickListener(),
					detail.storeData != null || !isPremium);
			mainLayout.addView(iconPackLayout, 2);
			// Keeps the icon grid view so that useIconPack can snapshot it; without a bind that
			// has icons, this field is not set here.
			this.contentView = iconPackLayout.findViewById(R.id.grid_bg);
		}

		if (detail.themeWidgets != null) {
			final ExpandableGridView gridWidgets = (ExpandableGridView) findViewById(R.id.grid_widget);
			gridWidgets.setExpanded(true);
			gridWidgets.setAdapter(new WidgetListAdapter(this, detail.themeWidgets, this, true, detail.discount));

			final Button btnWidget = (Button) findViewById(R.id.btn_use_widget);
			if (isPremium && !isPurchased) {
				setBuyButtonText(btnWidget, priceText, detail.discount, hasFlag);
				btnWidget.setTextColor(getResources().getColor((isPremium && !isPurchased) ? R.color.white : R.color.menu_text_grey_light));
			} else {
				btnWidget.setText(R.string.widget_pack_use);
			}
			btnWidget.setBackgroundResource((isPremium && !isPurchased) ? R.drawable.btn_pink_selector : R.drawable.btn_blue_selector);
			btnWidget.setEnabled(detail.storeData != null || !isPremium);
			btnWidget.setOnClickListener(new ThemeDetailClickListener2());
		}

		DebugLog.log("creators", String.valueOf(detail.creator));
		if (detail.creator != null) {
			if( detail.creator.size() == 0) {
				findViewById(R.id.layout_creator).setVisibility(View.GONE);
				findViewById(R.id.creator_name).setVisibility(View.GONE);
			} else {
				if (isPremium || detail.themeVersion == 2) {
					((TextView) findViewById(R.id.creator_title)).setText("Copyright");
				}
				((TextView) findViewById(R.id.creator_name)).setText(detail.creator.get(0).creatorName);
			}
		}

		if (detail.sameStyle != null && detail.sameStyle.size() > 0) {
			// Only added on the first bind, before the content is made visible
			if( scrollview.getVisibility() != View.VISIBLE ) {
				// Inserts the style section before the last two children. For example, with 6
				// children it goes in at index 4.
				int index = mainLayout.getChildCount() - 2;
				final LinearLayout styleLayout = createThemeLayout("theme",
						getString(R.string.theme_same_style),
						R.color.store_bg_gray_dark,
						R.drawable.style_pink,
						detail.sameStyle,
						true,
						null, new SameStyleClickListener(), null);
				mainLayout.addView(styleLayout, index);
			}
		}

		final Button likeBtn = (Button) findViewById(R.id.btn_like);
		likeBtn.setOnClickListener(new LikeClickListener(this, likeBtn));
		// A liked value of 0 shows the empty like icon; any other value shows the active one.
		likeBtn.setBackgroundResource(detail.liked == 0 ? R.drawable.like_white : R.drawable.like_on);

		setActionBarTitle(detail.title);

		// Premium themes show the ribbon with its state chosen by setRibbonImage. A non-premium
		// theme with a new label leaves the view invisible, and all other themes do not touch it.
		if (isPremium) {
			ImageView ribbonImage = (ImageView) findViewById(R.id.premium_image_wp);
			ribbonImage.setVisibility(View.VISIBLE);
			setRibbonImage(ribbonImage, isPurchased, hasFlag, detail.discount);
		}else if(detail.newLabel > 0){
			ImageView ribbonImage = (ImageView) findViewById(R.id.premium_image_wp);
			ribbonImage.setVisibility(View.VISIBLE);
			ribbonImage.setVisibility(View.INVISIBLE);
		}
		// Making the content visible here is also the marker that the same-style section checks,
		// so that section is only added once.
		scrollview.setVisibility(View.VISIBLE);
		
		AdLoader.showAd(this, adLayout, adSlot);

		if( !isPurchased){
			AnalyticsTracker.trackEvent(this, "Reward", "Premium theme detail(unbought)", String.valueOf(detail.id));
		}

	}

	/**
	 * Picks among purchase, unlock, download and save. Downloading needs the theme files, the
	 * icons directory and a loadable config; if any one of them is missing, the theme is
	 * downloaded as type 1.
	 */
	void useTheme(boolean isPremium,long themeId, String title) {
		boolean isUnlock;

		currentTitle = "Store - Use this theme";
		
		if (isPremium && !isPurchased) {
			if( hasFlag) {
				isUnlock = campaign.equals("unlock_review");
				showUnlockDialog(detail, themeId, priceText, isUnlock, purchaseCallback2);
			}else {
				buyTheme(title, themeId);
			}
		} else if (!(FileUtils.hasThemeFiles(detail.id) && FileUtils.exists(StoragePaths.getIconsDir(detail.id)) &&
				StoragePaths.loadThemeConfig(detail.id) != null)) {
			// The download branch needs external storage mounted; otherwise only an error dialog
			// is shown.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				showErrorDialog(getString(R.string.error_sdcard_is_not_ready));
			} else {
				isUnlock = false;
				// The unlocked flag is set only when the theme's campaign allows unlocking and
				// this theme id is already unlocked.
				if( UnlockManager.isUnlockable(detail.campaign) && UnlockManager.isThemeUnlocked(detail.id) ) {
					isUnlock = true;
				}
				openThemeDetailUnlock(detail, detail.id, detail.storeData, 1, isUnlock);
				AnalyticsTracker.trackEvent(this, "ストア内「UseThis」", "テーマ");
				// Bumps only the counter shown on screen right after starting the download; it
				// does not wait for the download to finish.
				incrementDownloads();
			}
		} else {
			showSaveDialog(detail.image, detail.secondImage, detail.id, 0, null);
			AnalyticsTracker.trackEvent(this, "ストア内「UseThis」", "テーマ");
		}
	}

	/**
	 * Works like useTheme, but the download check needs only the icons directory and config, and
	 * downloads use type 3. When the icon files exist, a snapshot of the icon grid goes to the
	 * save dialog in mode 1.
	 */
	private void useIconPack(boolean isPremium,long themeId, String title) {
		boolean isUnlock;

		currentTitle = "Store - Use this icon pack";
		
		if (isPremium && !isPurchased) {
			if( hasFlag) {
				isUnlock = campaign.equals("unlock_review");
				showUnlockDialog(detail, themeId, priceText, isUnlock, purchaseCallback2);
			}else{
				buyTheme(title, themeId);
			}
		} else if (!(FileUtils.exists(StoragePaths.getIconsDir(detail.id)) &&
				StoragePaths.loadThemeConfig(detail.id) != null)) {
			isUnlock = true;
			if( !UnlockManager.isUnlockable(detail.campaign) || !UnlockManager.isThemeUnlocked(detail.id) ) {
				isUnlock = false;
			}
			openThemeDetailUnlock(detail, detail.id, detail.storeData, 3, isUnlock);
			AnalyticsTracker.trackEvent(this, "ストア内「UseThis」", "アイコンパック");
			incrementDownloads();
		} else {
			// Snapshot of the icon grid handed to the save dialog
			contentView.setDrawingCacheEnabled(true);
			// If the view has no drawing cache yet, nothing is shown and no event is logged.
			if (contentView.getDrawingCache() != null) {
				// The cache is copied before caching is turned off, because turning it off
				// releases the cached bitmap.
				Bitmap bitmap = Bitmap.createBitmap(contentView.getDrawingCache());
				contentView.setDrawingCacheEnabled(false);
				showSaveDialog(detail.image, detail.secondImage, detail.id, 1, bitmap);
				AnalyticsTracker.trackEvent(this, "ストア内「UseThis」", "アイコンパック");
			}
		}
	}

	/**
	 * Past the purchase gate it only opens the wallpaper dialog; it checks no local files.
	 */
	final void useWallpaper(boolean isPremium,long themeId, String title) {
		currentTitle = "Store - Use this wallpaper";
		if (isPremium && !isPurchased){ 
			if( hasFlag) {
				boolean isUnlock = campaign.equals("unlock_review");
				showUnlockDialog(detail, themeId, priceText, isUnlock, purchaseCallback2);				  
			}else{
				buyTheme(title, themeId);
			}
		} else {
			AnalyticsTracker.trackEvent(this, "ストア内「UseThis」", "壁紙");
			(new WallpaperUseDialog(this)).show(getFragmentManager(), "dialog");
		}
	}

	/**
	 * Past the purchase gate it only opens the widget pack confirmation dialog.
	 */
	final void useWidgetPack(boolean isPremium,long themeId, String title) {
		currentTitle = "Store - Use this widget pack";
		if (isPremium && !isPurchased) {
			if( hasFlag) {
				boolean isUnlock = campaign.equals("unlock_review");
				showUnlockDialog(detail, themeId, priceText, isUnlock, purchaseCallback2);			  
			}else{
				buyTheme(title, themeId);
			}
		} else {
			AnalyticsTracker.trackEvent(this, "ストア内「UseThis」", "ウィジェットパック");
			(new WidgetUseConfirmDialog(this)).show(getFragmentManager(), "dialog");
		}
	}

	/**
	 * The title parameter is not used; the product id comes from detail, and themeId is passed
	 * along to the purchase.
	 */
	private void buyTheme(String title, long themeId) {
		AnalyticsTracker.trackEvent(this, "Reward", "Buy this theme", String.valueOf(detail.id));
		startPurchase(detail.productId, themeId, new PurchaseCallback(this));
	}

	private class ThemeDetailPurchaseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			useTheme(isPremium, detail.id, detail.title);
		}
	}

	private class ThemeDetailPointClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			useIconPack(isPremium, detail.id, detail.title);
		}
	}

	private class ThemeDetailPremiumClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			useWallpaper(isPremium, detail.id, detail.title);
		}
	}

	private class ThemeDetailClickListener2 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			useWidgetPack(isPremium, detail.id, detail.title);
		}
	}

	private class SameStyleClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ThemeListActivity.startRelatedTheme(ThemeDetailActivity.this, detail);
		}
	}

	/**
	 * Only starts the theme detail request for the given id; the result goes to
	 * ThemeDetailLoadCallback.
	 */
	private void applyWallpaper(long themeId) {
		StoreApi.getInstance().requestThemeDetail(this, themeId,
				new ThemeDetailLoadCallback(this));
	}

	@Override
	protected void onRibbonUpdate(boolean isComplete, int pt) {
		// Point info is fetched only for premium themes and only while the window has focus, so a
		// call made when the screen is not focused does nothing.
		if (!isPremium || !hasWindowFocus()) {
			return;
		}
		StoreApi.getInstance().requestUserInfo(this, new UserPointInfoCallback(this));
	}

	final Runnable updateRunnable = new RemoveViewRunnable(this);

	/**
	 * Changes only the in-memory count and its label; the value is lost when detail is reloaded.
	 */
	final void incrementDownloads() {
		detail.totalDownloads = detail.totalDownloads + 1;
		((TextView) findViewById(R.id.theme_dl)).setText(NumberFormatter.formatCount(detail.totalDownloads));
	}

	static final String TAG = ThemeDetailActivity.class.getSimpleName();
}
