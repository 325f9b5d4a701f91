/*
 * Pager adapter that shows full-size preview images in a ViewPager inside ThemePreviewActivity.
 * Each page is inflated from a layout, its image is loaded by URL through the shared ImageLoader,
 * and a tap on the image finishes the activity through PreviewClickListener. Pages are added to
 * and removed from the container directly. The page count is fixed and does not follow the list
 * size.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jp.obtenor.app.widgets.R;

class PreviewPagerAdapter extends PagerAdapter {

	/**
	 * Read by PreviewClickListener to finish the preview screen.
	 */
	final ThemePreviewActivity activity;
	private LayoutInflater inflater;
	private List<String> imageUrls;
	private DisplayImageOptions imageOptions;

	/**
	 * Takes a raw List; its elements are used as String URLs by position.
	 */
	public PreviewPagerAdapter(ThemePreviewActivity activity, Context context, List imageUrls) {
		this.activity = activity;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageUrls = imageUrls;
		
		// No memory cache and a disk cache, so large preview bitmaps are not kept in RAM between
		// pages; EXACTLY scales each one to the view size.
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
		.build();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// Inflated with no parent and added to the container by hand below, as the PagerAdapter
		// contract asks.
		LinearLayout imageLayout = (LinearLayout) inflater.inflate(
				R.layout.item_pager_theme_preview, null);

		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		ImageLoader imageLoader = ImageLoader.getInstance();

		// If decoding runs out of memory, the page is still added and returned, just without an
		// image.
		try {
			imageLoader.displayImage(imageUrls.get(position), imageView, imageOptions);
		} catch (OutOfMemoryError e) {
			System.gc();
		}

		imageView.setOnClickListener(new PreviewClickListener(this));
		view.addView(imageLayout);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// Fixed at two pages, so imageUrls must hold at least two entries or instantiateItem
		// throws on get.
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object returned by instantiateItem is the view itself, so identity comparison
		// is enough.
		return view.equals(object);
	}

}
