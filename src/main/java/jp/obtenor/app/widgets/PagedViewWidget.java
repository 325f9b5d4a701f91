/*
 * Builds one picker cell from a label and span pair, or from a resolved shortcut, and shows a new
 * preview lazily at draw time by comparing previewBitmap with the bitmap it last handed to the
 * image view. A touch-down posts a WidgetPreviewRunnable to run 120 ms later. Up or cancel removes
 * that runnable and releases the shared sShortPressTarget if this cell holds it. While the shared
 * delete flag is set, detaching drops the cell's references to its preview bitmaps.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One cell of the widget/shortcut picker: a preview image, the label and, for widgets, the size in
 * cells. The preview shows whatever bitmap previewBitmap holds when the cell is drawn. Holding a
 * finger on the cell for a moment reports a short press to shortPressListener.
 */
public class PagedViewWidget extends LinearLayout {
	/** Receives the short press of a cell. */
	public interface ShortPressListener {
		void onShortPress(PagedViewWidget view);
	}

	/**
	 * Shared by every cell. A cell clears it on up or cancel only when it is the one stored.
	 */
	static PagedViewWidget sShortPressTarget;
	/**
	 * Shared by every cell. While true, each detached cell drops its preview; while false, the
	 * preview is kept across detach.
	 */
	private static boolean sDeletePreviewsWhenDetachedFromWindow = true;

	Bitmap previewBitmap;
	/**
	 * Last bitmap given to the image view. dispatchDraw compares it with previewBitmap by
	 * reference, so assigning a new bitmap to previewBitmap is enough for it to appear on the next
	 * draw.
	 */
	private Bitmap shownBitmap;
	ShortPressListener shortPressListener;
	/**
	 * Reset on every touch-down.
	 */
	boolean shortPressTriggered;
	/**
	 * Created on the first touch-down and reused afterwards, so removeCallbacks gets the same
	 * object that was posted.
	 */
	private Runnable pendingShortPress;

	public PagedViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	static void setDeletePreviewsWhenDetachedFromWindow(boolean delete) {
		sDeletePreviewsWhenDetachedFromWindow = delete;
	}

	/** Label and span; maxWidth is the preview's largest width in pixels, -1 for no limit. */
	void setWidget(String label, int maxWidth, int[] spans) {
		((TextView) findViewById(R.id.widget_name)).setText(label);
		TextView dims = (TextView) findViewById(R.id.widget_dims);
		// Example: spans {4, 2} shows "4 x 2". spans needs at least two entries.
		dims.setText(spans[0] + " x " + spans[1]);
		dims.setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.widget_preview)).setMaxWidth(maxWidth < 0 ? Integer.MAX_VALUE : maxWidth);
	}

	void setShortcut(PackageManager pm, ResolveInfo info) {
		((TextView) findViewById(R.id.widget_name)).setText(info.loadLabel(pm));
		// Shortcuts have no cell size, so the size text is hidden.
		findViewById(R.id.widget_dims).setVisibility(View.GONE);
	}

	/**
	 * Empties the label and hides the size. The preview image is left as it is.
	 */
	void clear() {
		((TextView) findViewById(R.id.widget_name)).setText("");
		findViewById(R.id.widget_dims).setVisibility(View.GONE);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (previewBitmap != shownBitmap) {
			shownBitmap = previewBitmap;
			// Set while drawing: the new image must not ask the parents for another layout.
			PagedViewWidgetImageView image = (PagedViewWidgetImageView) findViewById(R.id.widget_preview);
			image.layoutEnabled = false;
			image.setImageBitmap(previewBitmap);
			image.layoutEnabled = true;
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// With the flag off, both bitmap fields keep their values, so after reattaching the
		// comparison in dispatchDraw still matches and the image is not set again.
		if (sDeletePreviewsWhenDetachedFromWindow) {
			((ImageView) findViewById(R.id.widget_preview)).setImageDrawable(null);
			previewBitmap = null;
			shownBitmap = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base handler runs for press and click handling, but its return value is ignored.
		super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			shortPressTriggered = false;
			if (pendingShortPress == null) {
				pendingShortPress = new WidgetPreviewRunnable(this);
			}
			postDelayed(pendingShortPress, 120);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// An up within 120 ms of the down removes the runnable before it has run.
			removeCallbacks(pendingShortPress);
			if (sShortPressTarget == this) {
				sShortPressTarget = null;
			}
			break;
		}
		// Always returns true, so the cell receives the rest of the gesture after ACTION_DOWN.
		return true;
	}
}
