/*
 * Renders preview bitmaps for installed app widget providers and, outside product mode, for
 * built-in widgets, saving them as PNG files in the widget preview directory. run drives the pass:
 * it filters providers by size and cell span, calls loadWidgetPreview, then saves and recycles the
 * result. loadWidgetPreview either uses the provider's own preview drawable or builds a tiled
 * background with a centred app icon. It then scales the picture so that its longer side fits the
 * preview width. The Canvas, Rect and Paint it draws with come from per-thread holders, so they
 * are reused across calls on one thread.
 */
package jp.obtenor.app.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import jp.obtenor.app.ccpl.backup.WidgetCatalog;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.BitmapUtils;
import jp.obtenor.app.ccpl.store.StoragePaths;

public class WidgetPreviewLoader implements Runnable {
	static final String TAG = WidgetPreviewLoader.class.getSimpleName();

	/**
	 * Fraction of the icon size left empty on each side of the icon in a generated preview.
	 */
	private final float padding = 0.25f;
	Context context;
	/**
	 * Per-thread drawing objects reused by loadWidgetPreview; the two Rect holders keep the source
	 * and destination rectangles apart.
	 */
	CanvasHolder canvasHolder = new CanvasHolder(this);
	RectHolder srcRectHolder = new RectHolder(this);
	RectHolder dstRectHolder = new RectHolder(this);
	PaintHolder paintHolder = new PaintHolder(this);

	public WidgetPreviewLoader(Context context) {
		this.context = context;
	}

	@Override // java.lang.Runnable
	public void run() {
		// A RuntimeException from any provider ends the whole pass silently; PNGs written before
		// it stay on disk.
		try {
			for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(this.context).getInstalledProviders()) {
				DebugLog.log(TAG, "Widget " + info.provider + " load preview");

				// Providers without a positive minimum size are logged and skipped.
				if (info.minWidth > 0 && info.minHeight > 0) {
					int[] spans = Launcher.getSpanForWidget(this.context, info);
					int[] minSpans = Launcher.getMinSpanForWidget(this.context, info);
					// The smaller of the normal and minimum span on each axis must fit the grid,
					// but the preview itself is still rendered at the normal spans.
					int minSpanX = Math.min(spans[0], minSpans[0]);
					int minSpanY = Math.min(spans[1], minSpans[1]);

					DebugLog.log(TAG, "minSpanX = " + minSpanX + ";  minSpanY = " + minSpanY);

					// Rejects spans outside 1 to the cell count on either axis, for example a
					// minimum span of 5 columns on a 4-column grid.
					if (minSpanX > AppComparators.getCellCountX() || minSpanX <= 0 || minSpanY > AppComparators.getCellCountY() || minSpanY <= 0) {
						Log.e(TAG, "Widget " + info.provider + " can not fit on this device (" + info.minWidth + ", " + info.minHeight + ")");

					} else {
						Bitmap bitmap = loadWidgetPreview(info.provider, info.previewImage, info.icon, spans[0], spans[1]);
						// Built-in widgets are not saved here; the later loop writes them, and
						// only outside product mode.
						if(bitmap != null && !WidgetCatalog.isBuiltinWidget(info.provider.getClassName())){
							BitmapUtils.saveAsPng(bitmap, StoragePaths.getWidgetPreviewDir() + "/" + info.provider.getClassName() + ".png");
							bitmap.recycle();
						}
					}
				} else {
					Log.e(TAG, "Widget " + info.provider + " has invalid dimensions (" + info.minWidth + ", " + info.minHeight + ")");
				}
			}

			if(!ThemerPrefs.isProductMode()){
				// gather builtin widgets
				for(WidgetProvider provider : WidgetCatalog.createWidgetProviders()){
					// Built-in widgets use their icon resource as both the preview image and the
					// icon, on a 1 x 1 cell span.
					Bitmap bitmap = loadWidgetPreview(provider.getComponentName(), provider.getIconResource(), provider.getIconResource(), 1, 1);
					if(bitmap != null){
						BitmapUtils.saveAsPng(bitmap, StoragePaths.getWidgetPreviewDir() + "/" + provider.getComponentName().getClassName() + ".png");
						bitmap.recycle();
					}
				}
			}

			// Asks for a collection after the many bitmaps created and recycled during the pass.
			System.gc();
		} catch (RuntimeException e) {
		}
	}

	/**
	 * Returns a new bitmap owned by the caller, who recycles it; the intermediate tile bitmap is
	 * recycled here. Spans matter only when the provider has no usable preview drawable.
	 */
	Bitmap loadWidgetPreview(ComponentName name, int previewImage, int icon, int cellHSpan, int cellVSpan) {
		String packageName = name.getPackageName();
		boolean hasPreviewImage = false;
		int bitmapWidth;
		int bitmapHeight;
		Bitmap preview = null;
		IconCache iconCache = ((LauncherApplication)this.context.getApplicationContext()).getDataModel();
		int previewImageWidth = this.context.getResources().getDimensionPixelSize(R.dimen.widget_preview_image_width);
		// Falls back to 120 px when the dimension resolves to zero or less, so the scaling below
		// always has a positive limit.
		if (previewImageWidth <= 0) {
			previewImageWidth = 120;
		}
		Drawable drawable = null;
		// A resource id of 0 means there is no preview image; a failed lookup is logged and then
		// treated the same way.
		if (previewImage != 0) {
			drawable = this.context.getPackageManager().getDrawable(packageName, previewImage, null);
			if (drawable == null) {
				Log.w(TAG, "Can't load widget preview drawable 0x" + Integer.toHexString(previewImage) + " for provider: " + name);
			}
		}
		boolean hasPreviewImage2 = drawable != null;
		if (hasPreviewImage2) {
			hasPreviewImage = true;
			// Intrinsic sizes are -1 for drawables that have none; the fallback after scaling then
			// replaces them.
			bitmapWidth = drawable.getIntrinsicWidth();
			bitmapHeight = drawable.getIntrinsicHeight();
		} else {
			// Spans below 1 are clamped so that the tiled bitmap is at least one tile in each
			// direction.
			if (cellHSpan < 1) {
				cellHSpan = 1;
			}
			if (cellVSpan < 1) {
				cellVSpan = 1;
			}
			Resources systemResources = this.context.getResources();
			BitmapDrawable previewDrawable = (BitmapDrawable) systemResources.getDrawable(R.drawable.widget_preview_tile);
			int previewDrawableWidth = previewDrawable.getIntrinsicWidth();
			int previewDrawableHeight = previewDrawable.getIntrinsicHeight();
			// For example, a 100 x 90 tile with spans 3 x 2 gives a 300 x 180 background.
			bitmapWidth = previewDrawableWidth * cellHSpan;
			bitmapHeight = previewDrawableHeight * cellVSpan;
			preview = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
			// The shared canvas is detached again after drawing, so it keeps no reference to the
			// bitmap, which is recycled later.
			Canvas canvas = (Canvas) canvasHolder.get();
			canvas.setBitmap(preview);
			previewDrawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
			previewDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			previewDrawable.draw(canvas);
			canvas.setBitmap(null);
			Drawable iconDrawable = null;
			float maxIconScale = 1.0f;
			float appIconSize = ScreenUtils.dpToPx(48.0);
			// the icon plus padding on both sides has to fit into the smaller side of the preview
			int iconPadding = (int) (appIconSize * padding) * 2;
			// Scale only ever shrinks the icon. With a 96 px icon the padding is 24 * 2 = 48, and
			// a 100 px short side gives 100 / 144 = 0.69, so the icon is drawn at 66 px. Large
			// previews cap the scale at 1.
			float scale = Math.min(Math.min(bitmapWidth, bitmapHeight) / (iconPadding + appIconSize), maxIconScale);
			// The offsets centre the icon within the first tile, not within the whole multi-tile
			// bitmap.
			int hoffset = (int) ((previewDrawableWidth - appIconSize * scale) / 2.0f);
			int voffset = (int) ((previewDrawableHeight - appIconSize * scale) / 2.0f);
			// A missing icon resource leaves the tiled background without an icon instead of
			// failing the preview.
			try {
				if (icon > 0) {
					iconDrawable = iconCache.loadDrawableFromPackage(packageName, icon);
				}
				Resources resources = this.context.getResources();
				if (iconDrawable != null) {
					drawDrawable(iconDrawable, preview, hoffset, voffset, (int) (appIconSize * scale), (int) (appIconSize * scale));
				}
			} catch (Resources.NotFoundException e) {
			}
		}
		// Shrinks the picture so that its longer side is at most previewImageWidth and never
		// enlarges it: 300 x 180 with a 120 px limit gives factor 0.4 and a size of 120 x 72.
		float factor = 1.0f;
		if (bitmapWidth >= bitmapHeight) {
			if (bitmapWidth > previewImageWidth) {
				factor = (float) previewImageWidth / bitmapWidth;
			}
		} else if (bitmapHeight > previewImageWidth) {
			factor = (float) previewImageWidth / bitmapHeight;
		}
		if (factor != 1.0f) {
			bitmapWidth = (int) (bitmapWidth * factor);
			bitmapHeight = (int) (bitmapHeight * factor);
		}
		// Sizes that are zero or negative, from missing intrinsic sizes or from rounding down,
		// become half the preview width.
		if (bitmapHeight <= 0) {
			bitmapHeight = previewImageWidth / 2;
		}
		if (bitmapWidth <= 0) {
			bitmapWidth = previewImageWidth / 2;
		}
		Bitmap result = null;
		
		// If allocation fails, the sizes are reported to the crash reporter and a 100 x 100 bitmap
		// is used instead, with the sizes updated to match.
		try {
			result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
		} catch (Exception e) {
			net.hockeyapp.android.ExceptionHandler.saveException(new Exception("WidgetsCustomizeView getWidgetPreview crash..."), new WidgetPreviewCrashReport(
					this, 
					bitmapHeight, 
					bitmapWidth, 
					factor, 
					cellHSpan, 
					cellVSpan, 
					previewImageWidth, 
					previewImageWidth, 
					name, 
					e));
			result = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_4444);
			bitmapWidth = 100;
			bitmapHeight = 100;
		}
		// A preview drawable is drawn straight at the final size. A generated preview is copied
		// from the tile bitmap, scaled from its full rectangle onto the result's full rectangle.
		if (hasPreviewImage) {
			drawDrawable(drawable, result, 0, 0, bitmapWidth, bitmapHeight);
		} else {
			Canvas c = (Canvas) canvasHolder.get();
			Rect mOldBounds = (Rect) srcRectHolder.get();
			Rect mOldBounds2 = (Rect) dstRectHolder.get();
			c.setBitmap(result);
			mOldBounds.set(0, 0, preview.getWidth(), preview.getHeight());
			mOldBounds2.set(0, 0, result.getWidth(), result.getHeight());
			Paint mPaint = (Paint) paintHolder.get();
			// PaintHolder starts empty and holds its value weakly, so on the first call on each
			// thread, and after collection, this creates a filtering Paint for smoother
			// downscaling and stores it.
			if (mPaint == null) {
				mPaint = new Paint();
				mPaint.setFilterBitmap(true);
				paintHolder.set(mPaint);
			}
			c.drawBitmap(preview, mOldBounds, mOldBounds2, mPaint);
			c.setBitmap(null);
		}
		// Only the generated path creates the tile bitmap, and it is no longer needed once copied
		// into the result.
		if (preview != null) {
			preview.recycle();
		}

		return result;
	}

	/**
	 * Draws at scale 1; this is the only caller of drawDrawableScaled.
	 */
	private void drawDrawable(Drawable drawable, Bitmap preview, int hoffset, int voffset, int width, int height) {
		drawDrawableScaled(drawable, preview, hoffset, voffset, width, height, 1.0f);
	}

	/**
	 * Draws through a fresh Canvas rather than the per-thread one and puts the drawable's previous
	 * bounds back afterwards, so its bounds are left as they were. A null bitmap draws nothing.
	 */
	private void drawDrawableScaled(Drawable drawable, Bitmap preview, int hoffset, int voffset, int width, int height, float scaleFactor) {
		if (preview != null) {
			Canvas c = new Canvas(preview);
			c.scale(scaleFactor, scaleFactor);
			Rect oldBounds = drawable.copyBounds();
			drawable.setBounds(hoffset, voffset, hoffset + width, voffset + height);
			drawable.draw(c);
			drawable.setBounds(oldBounds);
			c.setBitmap(null);
		}
	}
}
