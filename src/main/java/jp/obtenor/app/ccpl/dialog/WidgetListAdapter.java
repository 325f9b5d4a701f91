/*
 * Feeds the widget selection list. Each row shows a Material's image, loaded by Universal Image
 * Loader with memory and disk caching, plus a ribbon for its premium, sale or new state. Rows are
 * inflated once and reused through WidgetViewHolder. A tap on an image goes through
 * MaterialClickListener to clickCallback, which is kept package-visible so that listener can read
 * it.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.store.UnlockManager;

/**
 * ウィジェット選択画面のアダプタ.
 */
public class WidgetListAdapter extends ArrayAdapter<Material> {

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/** 選択の報告先. */
	MaterialClickCallback clickCallback;
	private int layoutRes;

	public WidgetListAdapter(final Context context,
	                         final List<Material> objects,
	                         final MaterialClickCallback clickCallback) {
		// Resource 0 goes to ArrayAdapter because getView inflates its own layout and never uses
		// the default one.
		super(context, 0, objects);
		init(R.layout.item_select_widget, clickCallback);
	}

	private void init(final int rawLayout,
	                  final MaterialClickCallback listener) {
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// EXACTLY scales the image to the target view's size, and the placeholder shows while the
		// image loads.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.noimage_widget)
				.build();
		imageLoader = ImageLoader.getInstance();

		clickCallback = listener;
		layoutRes = rawLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WidgetViewHolder viewHolder;
		if (null == convertView) {
			// Inflated without a parent, so the row root's layout_ attributes are not applied
			// against the list.
			convertView = inflater.inflate(layoutRes, null);
			viewHolder = new WidgetViewHolder(this);
			viewHolder.premiumRibbon = (ImageView) convertView.findViewById(R.id.premium_image);
			viewHolder.background = (LinearLayout) convertView.findViewById(R.id.layout_bg);
			viewHolder.widgetLayout = (LinearLayout) convertView.findViewById(R.id.widget_layout);
			viewHolder.widgetImage = (ClickableImageView) convertView.findViewById(R.id.image_widget);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WidgetViewHolder) convertView.getTag();
		}
		final Material material = getItem(position);
		// A new listener on every call, because a reused row must report the material now at this
		// position, not the one it showed before.
		MaterialClickListener clickListener = new MaterialClickListener(this, material);

		// Reused rows are reset here: the ribbon loses any touch listener and the widget area is
		// made visible.
		viewHolder.premiumRibbon.setOnTouchListener(null);
		viewHolder.widgetLayout.setVisibility(View.VISIBLE);

		// ウィジェットは画像のみ利用可能
		viewHolder.widgetImage.setOnClickListener(clickListener);

		// set image
		LauncherApplication.getInstance().addImageCacheKey(material.getImage());
		viewHolder.widgetImage.loadImage(imageLoader, material.getImage(), displayOptions);
		LauncherApplication.getInstance().addImageCacheKey(material.getImage());

		// Made visible before the checks so a row reused from a ribbonless item shows it again;
		// only the final branch hides it.
		viewHolder.premiumRibbon.setVisibility(View.VISIBLE);

		// Premium items that are owned (their productId is in ThemerPrefs) or whose theme is
		// unlocked get the purchased ribbon. Premium items unlockable through a campaign get
		// special, and other premium items get sale or premium. Non-premium new items get new, and
		// all others get none. For example, premium 1, not owned, not unlockable, discount 20
		// gives sale.
		if (material.premium == 1) {
			if (!ThemerPrefs.getProductIds().contains(material.productId)) {
				if (UnlockManager.isUnlockable(material.campaign)
						|| UnlockManager.isThemeUnlocked(material.themeId)) {
					// Reached when the item is unlockable or unlocked; unlocked wins, so an
					// unlocked theme shows purchased even when its campaign is also unlockable.
					if (UnlockManager.isThemeUnlocked(material.themeId)) {
						viewHolder.premiumRibbon.setImageResource(R.drawable.ribbon_purchased);
					} else {
						viewHolder.premiumRibbon.setImageResource(R.drawable.ribbon_special);
					}
				} else {
					if (material.discount > 0) {
						viewHolder.premiumRibbon.setImageResource(R.drawable.ribbon_sale);
					} else {
						viewHolder.premiumRibbon.setImageResource(R.drawable.ribbon_premium);
					}
				}
			} else {
				viewHolder.premiumRibbon.setImageResource(R.drawable.ribbon_purchased);
			}
		} else if (material.newLabel == 1) {
			viewHolder.premiumRibbon.setImageResource(R.drawable.ribbon_new);
		} else {
			viewHolder.premiumRibbon.setVisibility(View.GONE);
		}

		return convertView;
	}
}
