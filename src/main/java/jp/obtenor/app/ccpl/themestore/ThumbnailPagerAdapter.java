/*
 * Pager adapter for the detail screen's thumbnail strip. Each page loads one image URL and opens
 * the full preview on tap through ThumbnailClickListener. It also sets a corner ribbon from the
 * purchase, special and sale flags passed at construction, and hides that ribbon when showRibbon
 * is false. The page count is fixed at two.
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
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class ThumbnailPagerAdapter extends PagerAdapter {

	/**
	 * Read by ThumbnailClickListener, which casts it to Activity to start the preview.
	 */
	Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	/**
	 * Also read by ThumbnailClickListener, which passes the first two entries on.
	 */
	List<String> imageUrls;
	private boolean showRibbon;
	private boolean purchased;
	private boolean special;
	/**
	 * Any value above zero selects the sale ribbon when the item is neither purchased nor special.
	 */
	private int saleRate;
	/**
	 * Only tested when the ribbon is hidden, and both outcomes of that test hide it.
	 */
	private int rank;

	public ThumbnailPagerAdapter(Context context, List<String> imageUrls, boolean showRibbon, boolean purchased, boolean special, int saleRate, int rank) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageUrls = imageUrls;
		this.showRibbon = showRibbon;
		this.purchased = purchased;
		this.special = special;
		this.saleRate = saleRate;
		// A gray placeholder shows while each thumbnail downloads; bitmaps go to disk cache only.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.noimage_themegray)
				.build();
		this.rank = rank;
		this.context = context;
	}

	@Override
	public Object instantiateItem(ViewGroup view, final int position) {
		// Inflated without a parent and added to the container by hand at the end.
		LinearLayout imageLayout = (LinearLayout) inflater.inflate(R.layout.page_theme_image, null);
		ClickableImageView imageView = (ClickableImageView) imageLayout.findViewById(R.id.img);

		ImageLoader imageLoader = ImageLoader.getInstance();

		// Large images may exhaust memory; skip the image and ask for a collection instead of crashing
		try {
			imageLoader.displayImage(imageUrls.get(position), imageView, imageOptions);
		} catch (OutOfMemoryError e) {
			System.gc();
		}

		// Each page gets its own listener so the preview opens on the tapped index.
		imageView.setOnClickListener(new ThumbnailClickListener(this, position));

		ImageView premiumImage = (ImageView) imageLayout.findViewById(R.id.premium_image);
		// Made visible first, then hidden below when showRibbon is false, so each page decides its
		// visibility afresh.
		premiumImage.setVisibility(View.VISIBLE);

		// Precedence is purchased, then special, then sale, then premium; for example, purchased
		// false, special false and saleRate 20 gives the sale ribbon.
		if (purchased == true) {
			premiumImage.setImageResource(R.drawable.ribbon_purchased);
		} else if (special) {
			premiumImage.setImageResource(R.drawable.ribbon_special);
		} else {
			if (saleRate > 0) {
				premiumImage.setImageResource(R.drawable.ribbon_sale);
			} else {
				premiumImage.setImageResource(R.drawable.ribbon_premium);
			}
		}

		// When ribbons are off, the badge is hidden whatever the rank.
		if(!showRibbon) {
			if (rank > 0) {
				premiumImage.setVisibility(View.GONE);
			} else {
				premiumImage.setVisibility(View.GONE);
			}
		}

		view.addView(imageLayout);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// Fixed at two pages, matching the two URLs ThumbnailClickListener reads; a shorter list
		// throws in instantiateItem.
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

}
