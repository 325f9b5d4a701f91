/*
 * An ImageView that tints itself while pressed, loads images by URL through Universal Image Loader
 * and sizes itself to the drawable's aspect ratio. Every constructor calls init, which sets
 * CENTER_INSIDE scaling and attaches a TouchFilterListener for the press tint. onMeasure chooses
 * width-driven or height-driven sizing from the measure specs and the drawable's intrinsic size.
 * The loadImage overloads catch OutOfMemoryError and request garbage collection, and detaching
 * from the window clears the bitmap.
 */
package jp.obtenor.app.ccpl.themestore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClickableImageView extends ImageView {
	/**
	 * True when a bounded width drives the size and the height follows it; false when the height
	 * drives the size.
	 */
	private boolean exactSize = false;
	private float touchSlop = 10.0F;

	public ClickableImageView(Context context) {
		super(context);
		init();
	}

	public ClickableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClickableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setScaleType(ScaleType.CENTER_INSIDE);
		setOnTouchListener(new TouchFilterListener(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int mWMode = MeasureSpec.getMode(widthMeasureSpec);
		int mHMode = MeasureSpec.getMode(heightMeasureSpec);
		int mWSize = MeasureSpec.getSize(widthMeasureSpec);
		int mHSize = MeasureSpec.getSize(heightMeasureSpec);

		// A bounded width spec, EXACTLY or AT_MOST, takes priority over the height spec; when both
		// specs are UNSPECIFIED, the size measured by super is kept.
		if ((mWMode == MeasureSpec.EXACTLY)
				|| (mWMode == MeasureSpec.AT_MOST)) {
			exactSize = true;
		} else if ((mHMode == MeasureSpec.EXACTLY)
				|| (mHMode == MeasureSpec.AT_MOST)) {
			exactSize = false;
		} else {
			return;
		}

		// A missing drawable or a zero intrinsic width would make the ratio below divide by zero,
		// so the default measurement is used instead.
		if ((getDrawable() == null) || (getDrawable().getIntrinsicWidth() == 0)) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			if (exactSize) {
				int mWidth = getDrawable().getIntrinsicWidth();
				int mHeight = getDrawable().getIntrinsicHeight();
				int mmWidth = mWSize;
				// Example with a 200x100 drawable: width 300 gives height 150; with a height limit
				// of 120, the height clamps to 120 and the width becomes 240. Integer division
				// truncates both results.
				int mmHeight = mmWidth * mHeight / mWidth;
				if ((mHSize > 0) && (mmHeight > mHSize)) {
					mmHeight = mHSize;
					mmWidth = mmHeight * mWidth / mHeight;
				}
				// Once a width-driven pass runs, the scale type stays CENTER_CROP, replacing the
				// CENTER_INSIDE set in init.
				setScaleType(ScaleType.CENTER_CROP);
				setMeasuredDimension(mmWidth, mmHeight);
			} else {
				int margin = 0;
				if ((getParent() != null) && (getParent().getParent() != null)) {
					margin += ((View) getParent().getParent()).getPaddingTop();
					margin += ((View) getParent().getParent())
							.getPaddingBottom();
				}
				// Example: a 200x100 drawable and a height of 80 give width 2.0 * 80 - 1 = 159;
				// the width uses the full height, while the measured height loses the
				// grandparent's vertical padding.
				int mmWidth = (int) ((float) getDrawable().getIntrinsicWidth()
						/ getDrawable().getIntrinsicHeight() * mHSize) - 1;
				setMeasuredDimension(mmWidth, mHSize - margin);
			}
		}
	}

	/**
	 * If decoding or display raises OutOfMemoryError, no image is shown and only a garbage
	 * collection is requested.
	 */
	public void loadImage(String url) {
		ImageLoader ld = ImageLoader.getInstance();
		try {
			ld.displayImage(url, this);
		} catch (OutOfMemoryError e) {
			System.gc();
		}
	}

	public void loadImage(String url, DisplayImageOptions opt) {
		ImageLoader ld = ImageLoader.getInstance();
		try {
			ld.displayImage(url, this, opt);
		} catch (OutOfMemoryError e) {
			System.gc();
		}
	}

	public void loadImage(ImageLoader ld, String url) {

		// If ld.isInited() is false, the instance from ImageLoader.getInstance() is used instead of the one passed. Other
		// exceptions are printed and not rethrown.
		if (!ld.isInited()) {
			ld = ImageLoader.getInstance();
		}

		try {
			ld.displayImage(url, this);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.gc();
		}
	}

	/**
	 * Uses the same fallback and error handling as the two-argument ImageLoader overload, but
	 * passes the display options through.
	 */
	public void loadImage(ImageLoader ld, String url, DisplayImageOptions opt) {

		if (!ld.isInited()) {
			ld = ImageLoader.getInstance();
		}

		try {
			ld.displayImage(url, this, opt);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.gc();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the displayed bitmap before detaching, so a view attached again shows nothing
		// until loadImage is called again.
		setImageBitmap(null);
		super.onDetachedFromWindow();
	}
}
