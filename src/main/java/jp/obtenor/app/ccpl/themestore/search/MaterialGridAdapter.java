/*
 * Fills a grid of store materials. Depending on the view type (icon, widget, or a default
 * thumbnail layout), it picks which child views show and where the image loads, and it draws a
 * ribbon badge from premium, purchase, unlock and new-label state. Each constructor stores its
 * option fields before calling initDisplay, which reads them to pick the loading placeholder and
 * image options, so that order matters. getView recycles cells through a view holder. It binds a
 * MaterialClickListener for ordinary items and an AdClickListener for items that carry ad data.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.themestore.view.IconView;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

public class MaterialGridAdapter extends ArrayAdapter<Material> {

	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	/**
	 * Package-visible; MaterialClickListener reads it on each tap, so a null value makes taps do
	 * nothing.
	 */
	OnMaterialClickListener clickListener;
	private int layoutRes;
	private ImageLoader imageLoader;
	/**
	 * Same list handed to the ArrayAdapter superclass; getCount reads it directly.
	 */
	private List<Material> materials = new ArrayList<Material>();
	/**
	 * Checked against "icon", "widget", "wp", "theme" and "lounge"; initDisplay rewrites "lounge"
	 * to "theme" when no icon cover is set.
	 */
	private String viewType;
	/**
	 * Zero means no custom color; getView only sets the price layout background when this is
	 * nonzero.
	 */
	private int backgroundColor = 0;
	/**
	 * Drawable id of an icon overlay. Zero means none and selects the gray or per-type
	 * placeholders instead of the pink ones.
	 */
	private int iconCover = 0;
	private int cornerRadius;
	private String emptyTag = "";
	private boolean showDiscount = true;
	private boolean showRibbon = true;
	private boolean showNewLabel = true;
	private boolean showIconBg = false;
	private boolean roundedIcons = false;
	Context context; 

	public MaterialGridAdapter(Context context, List<Material> materials,
			String viewType, OnMaterialClickListener listener) {
		super(context, 0, materials);
		this.materials = materials;
		initDisplay(context, viewType, R.layout.item_simple_image, listener);
	}
	public MaterialGridAdapter(Context context, List<Material> materials,
			String viewType, int backgroundColor, int iconCover, OnMaterialClickListener listener) {
		super(context, 0, materials);
		// Set before initDisplay, which reads iconCover to choose the placeholder.
		this.backgroundColor = backgroundColor;
		this.iconCover = iconCover;
		this.materials = materials;
		initDisplay(context, viewType, R.layout.item_simple_image, listener);
	}
	public MaterialGridAdapter(Context context, List<Material> materials,
			String viewType, OnMaterialClickListener listener,
			boolean showRibbon) {
		super(context, 0, materials);
		this.showRibbon = showRibbon;
		this.materials = materials;
		initDisplay(context, viewType, R.layout.item_simple_image, listener);
	}
	public MaterialGridAdapter(Context context, List<Material> materials,
			String viewType, OnMaterialClickListener listener, boolean showIconBg, boolean roundedIcons) {
		super(context, 0, materials);
		// Both flags must be set before initDisplay, which reads them to choose the placeholder
		// and the rounded displayer.
		this.showIconBg = showIconBg;
		this.roundedIcons = roundedIcons;
		this.materials = materials;
		initDisplay(context, viewType, R.layout.item_simple_image, listener);
	}	
	/**
	 * Affects only cells bound after the call; cells already on screen keep their badge until they
	 * are redrawn.
	 */
	public void setShowNewLabel(boolean showNewLabel) {
		this.showNewLabel = showNewLabel;
	}

	private void initDisplay(Context context, String viewType, int layoutRes,
			OnMaterialClickListener listener) {
		this.context = context;
		this.inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.viewType = viewType;
		int defaultIcon = R.drawable.noimage_widget;
		// With no cover, the icon background flag takes priority, then the view type decides, and
		// an unknown type keeps the widget placeholder. With a cover, icons get the pink icon
		// image and every other type gets the pink wallpaper image.
		if (iconCover == 0) {
			if(showIconBg) {
				defaultIcon = R.drawable.iconbg_loading;
			} else if (this.viewType.equals("icon")) {
				defaultIcon = R.drawable.noimage_icongray;
			} else if (this.viewType.equals("wp")) {
				defaultIcon = R.drawable.noimage_wallpaper;
			} else if (this.viewType.equals("theme")) {
				defaultIcon = R.drawable.noimage_themegray;
			} else if (this.viewType.equals("lounge")) {
				defaultIcon = R.drawable.noimage_lounge;
				// From here on, getView lays out "lounge" cells exactly like themes.
				this.viewType = "theme";
			}
		} else {
			if (this.viewType.equals("icon")) {
				defaultIcon = R.drawable.noimage_iconpink;
			} else {
				defaultIcon = R.drawable.noimage_wallpaperpink;
			}
		}
		// Rounded corners apply only to icon grids, with the radius taken from the icon_radius
		// dimension.
		if (roundedIcons && viewType.equals("icon")) {
			this.displayOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.showImageOnLoading(defaultIcon)
					.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(context.getResources().getDimensionPixelSize(R.dimen.icon_radius)))
					.build();
		} else {
			this.displayOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.showImageOnLoading(defaultIcon).build();
		}
		
		this.imageLoader = ImageLoader.getInstance();
		this.clickListener = listener;
		this.layoutRes = layoutRes;
		// Converts 12dp to pixels with rounding: density 2.0 gives 24.5, cast to 24; density 1.5
		// gives 18.5, cast to 18.
		cornerRadius = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		MaterialViewHolder holder;
		// New cells inflate the layout once and cache their child views in a holder tag. Recycled
		// cells reuse that holder, so any view state set below carries over unless it is reset for
		// each position.
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
			holder = new MaterialViewHolder(this);
			holder.icon = (IconView)convertView.findViewById(R.id.icon_view);
			holder.thumbnail = (ClickableImageView) convertView
					.findViewById(R.id.image_view);
			holder.badge = (ImageView) convertView
					.findViewById(R.id.premium_image);
			holder.priceLayout = (LinearLayout) convertView
					.findViewById(R.id.image_layout);
			holder.statusLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_bg);
			holder.actionLayout = (LinearLayout) convertView
					.findViewById(R.id.widget_layout);
			holder.secondThumbnail = (ClickableImageView) convertView
					.findViewById(R.id.image_widget);
			convertView.setTag(holder);
		} else {
			holder = (MaterialViewHolder) convertView.getTag();
		}

		Material material = getItem(pos);
		if (material.adData == null) {
			MaterialClickListener listener = new MaterialClickListener(
					this, material);
			// Clears any touch listener left on the badge of a recycled cell.
			holder.badge.setOnTouchListener(null);
			if (viewType.equals("icon")) {
				holder.priceLayout.setVisibility(View.GONE);
				if (showIconBg) {
					holder.icon.setBg(R.drawable.iconbg);
				}
				holder.icon.setVisibility(View.VISIBLE);
				if (iconCover != 0) {
					holder.icon.setIconCover(iconCover);
				} else {
					// Without a cover, the icon sits flush, with no padding or margin.
					holder.priceLayout.setPadding(0, 0, 0, 0);
					holder.icon.setMargin(0);
				}
				// Only when both the icon background and rounded icons are on does the icon get
				// clearImage before loading; otherwise the load is the same.
				if (showIconBg && roundedIcons) {
					holder.icon.clearImage();
					holder.icon.loadImage(imageLoader,
							material.getImage(), this.displayOptions);
				} else {
					holder.icon.loadImage(imageLoader,
							material.getImage(), this.displayOptions);
				}
				
				holder.icon.bindClickListener(listener);
			} else if (viewType.equals("widget")) {
				holder.icon.setVisibility(View.GONE);
				holder.priceLayout.setVisibility(View.GONE);
				holder.actionLayout.setVisibility(View.VISIBLE);
				holder.secondThumbnail.setOnClickListener(listener);
				holder.secondThumbnail.loadImage(imageLoader,
						material.getImage(), displayOptions);
			} else {
				holder.icon.setVisibility(View.GONE);
				holder.priceLayout.setVisibility(View.VISIBLE);
				holder.thumbnail.loadImage(imageLoader,
						material.getImage(), displayOptions);
				holder.thumbnail.setOnClickListener(listener);
				if(backgroundColor != 0) {
					holder.priceLayout.setBackgroundColor(backgroundColor);
				}
			}
			// Shown by default because a recycled cell may have had its badge hidden.
			holder.badge.setVisibility(View.VISIBLE);
			// Premium items choose among the purchased, special, sale and premium ribbons. A
			// product id in the saved purchase list takes priority over campaign or theme unlocks.
			if (material.premium == 1) {
				List<String> unlockedProducts = ThemerPrefs
						.getProductIds();
				if (unlockedProducts.contains(material.productId)) {
					holder.badge.setImageResource(R.drawable.ribbon_purchased);
				} else if (UnlockManager
						.isUnlocked(material.campaign)
						|| UnlockManager.isThemeUnlocked(material.themeId)) {
					// Reached when the campaign or the theme is unlocked. Only a theme unlock
					// shows the purchased ribbon; a campaign-only unlock shows the special one.
					boolean isUnlocked = UnlockManager
							.isThemeUnlocked(material.themeId);
					holder.badge
							.setImageResource(isUnlocked ? R.drawable.ribbon_purchased
									: R.drawable.ribbon_special);
				} else {
					if(material.discount > 0 && showDiscount) {
						holder.badge.setImageResource(R.drawable.ribbon_sale);
					} else {
						holder.badge.setImageResource(R.drawable.ribbon_premium);
					}
				}
			} else {
				if(material.newLabel == 1 && showNewLabel) {
					holder.badge.setImageResource(R.drawable.ribbon_new);	
				} else {
					holder.badge.setVisibility(View.GONE);
				}
			}
			// Turning ribbons off overrides every choice above and hides the badge even after it
			// was set.
			if (!showRibbon) {
				holder.badge.setVisibility(View.GONE);
			}
			LauncherApplication.getInstance().addImageCacheKey(material.getImage());
		} else if (material.adData != null) {
			// Logs a show event only at positions 0, 4, 8 and so on. The context must be an
			// Activity here, or the cast throws ClassCastException.
			if (pos % 4 == 0)
				AnalyticsTracker.trackEvent((Activity)context,
						"Icon ads", "Store icon search - show");
			// Hidden first, then shown again below with the sponsored ribbon.
			holder.badge.setVisibility(View.GONE);
			holder.priceLayout.setVisibility(View.GONE);
			holder.icon.setVisibility(View.VISIBLE);
			if (iconCover != 0) {
				holder.icon.setIconCover(iconCover);
			} else {
				holder.priceLayout.setPadding(0, 0, 0, 0);
				holder.icon.setMargin(0);
			}
			holder.icon.loadImage(imageLoader, material.adData.thumbnail,
					displayOptions);
			LauncherApplication.getInstance().addImageCacheKey(material.adData.thumbnail);
			holder.icon.bindClickListener(new AdClickListener(
					this, material));
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setImageResource(R.drawable.ribbon_sponsored);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// Counts the stored list directly; a null list gives an empty grid.
		return (materials == null) ? 0 : materials.size();
	}


}
