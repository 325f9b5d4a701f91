/*
 * Wraps one bitmap as a Drawable that keeps alpha and colour filter on its own Paint, so setting
 * either redraws the icon through invalidateSelf.
 */
package jp.obtenor.app.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws an app icon bitmap filtered and stretched to the drawable's bounds. A null bitmap draws
 * nothing.
 */
class IconDrawable extends Drawable {
	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

	IconDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		// A recycled bitmap is skipped as well, because drawing a recycled bitmap throws.
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, null, getBounds(), paint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		// -1 tells layouts that the drawable has no intrinsic size when there is no bitmap.
		return bitmap == null ? -1 : bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap == null ? -1 : bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Always reported as translucent, since an icon can hold transparent pixels and setAlpha
		// can lower the alpha of every pixel.
		return PixelFormat.TRANSLUCENT;
	}
}
