/*
 * Supplies one inflated page per banner to a ViewPager, loading each image asynchronously with
 * Universal Image Loader and attaching a BannerClickHandler that reads this adapter's context and
 * homescreenMode. The two constructors differ only in setting homescreenMode and in whether images
 * are cached in memory. Both cache on disk and fade images in over 100 ms. Because getItemPosition
 * returns POSITION_NONE, every page is recreated after a data-set change.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.model.Banner;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class BannerPagerAdapter extends PagerAdapter {

	/**
	 * Package-visible for BannerClickHandler, which casts it to Activity and StoreTopActivity, so
	 * it must be such an activity for banner clicks to work.
	 */
	Context context;
	private List<Banner> banners;
	private DisplayImageOptions imageOptions;

	private LayoutInflater inflater = null;

	boolean homescreenMode = false;

	public BannerPagerAdapter(Context context, List<Banner> banners) {
		super();
		this.context = context;
		this.banners = banners;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Bitmaps use ARGB_8888 when the app reports at least 512000 KB of max memory, and
		// ARGB_4444 otherwise, halving pixel size from 4 bytes to 2.
		imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100)).cacheInMemory(true) 
				.resetViewBeforeLoading(true)
				.bitmapConfig(LauncherApplication.getInstance().getMaxMemoryKb() >= 512000 ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.ARGB_4444)
				.build();
	}

	public BannerPagerAdapter(Context context, List<Banner> banners,
			boolean isFromWp) {
		super();

		homescreenMode = isFromWp;

		this.context = context;
		this.banners = banners;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Unlike the two-argument constructor, loaded images are not kept in the memory cache.
		imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100)).cacheInMemory(false) 
				.resetViewBeforeLoading(true)
				.bitmapConfig(LauncherApplication.getInstance().getMaxMemoryKb() >= 512000 ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.ARGB_4444)
				.build();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent; the page is added to the container explicitly below and
		// removed in destroyItem.
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.page_store_top, null);
		final Banner banner = banners.get(position);
		ClickableImageView item = (ClickableImageView) layout
				.findViewById(R.id.img);

		item.setOnTouchListener(null);
		item.setOnClickListener(new BannerClickHandler(this, banner));
        ImageLoader.getInstance().displayImage(banners.get(position).bannerImage, item, imageOptions);
		container.addView(layout);
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		// A page matches when it is the very layout object that instantiateItem returned.
		return v.equals(o);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
