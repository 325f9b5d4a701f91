/*
 * Draws a coachmark overlay: a translucent dark layer over the whole view with a wide rounded
 * rectangle cleared out of it, plus either the reveal graphic and a finger image or a menu-box
 * image, chosen by the type given to settype. initOverlay loads resources and the paint once from
 * the constructors. dispatchDraw composes everything into an offscreen bitmap on every frame,
 * copies it onto the view's canvas and then lets child views draw on top.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import jp.obtenor.app.widgets.R;

public class CoachmarkOddOverlapView extends FrameLayout {
	private int alpha = 255;
	private Paint paint;
	private Drawable revealDrawable, overlayDrawable;
	private int centerRadius, iconSize, buttonBarHeight;
	private float revealRadius;
	private boolean initialized;
	private int[] center;
	private int type;

	public CoachmarkOddOverlapView(Context context) {
		super(context);
		initOverlay(null);
	}

	public CoachmarkOddOverlapView(Context context, AttributeSet attr) {
		super(context, attr, 0);
		initOverlay(null);
	}

	/**
	 * The initialized flag makes this run only once. The center argument is replaced by a fresh
	 * two-element array, which dispatchDraw fills on every frame.
	 */
	void initOverlay(int[] center) {
		if (!initialized) {
			this.center = center;
			Resources resources = getContext().getResources();
			revealDrawable = resources.getDrawable(R.drawable.rec_cling);
			centerRadius = resources
					.getDimensionPixelSize(R.dimen.oddlingPunchThroughGraphicCenterRadius);
			iconSize = resources
					.getDimensionPixelSize(R.dimen.app_icon_size);
			// Multiplying by 1f holds the pixel size as a float; revealRadius sets the height of
			// the cleared rectangle and how far revealDrawable is scaled.
			float hotspotRadius = 1f
					* resources
							.getDimensionPixelSize(R.dimen.oddreveal_radius);
			revealRadius = hotspotRadius;

			buttonBarHeight = resources
					.getDimensionPixelSize(R.dimen.button_bar_height);

			paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
			// 0xffffff has zero alpha and setAlpha(0) keeps it that way. Under MULTIPLY the output
			// alpha is source alpha times destination alpha, so anything this paint covers becomes
			// fully transparent and opens a hole in the dark layer.
			paint.setColor(0xffffff);
			paint.setAlpha(0);
			this.center = new int[2];

			initialized = true;
		}
	}

	public void settype(int type) {
		this.type = type;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (initialized) {
			DisplayMetrics metrics = new DisplayMetrics();

			// The hole is cut in this offscreen bitmap rather than on the view's canvas, so only
			// the dark layer is erased and the content underneath shows through when the bitmap is
			// drawn.
			Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(),
					getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas togo = new Canvas(bitmap);

			center[0] = getWidth() / 2;
			// Integer math: a height of 1200 gives 1200/6=200, *5=1000, /2=500; a width of 1080
			// gives x=540.
			center[1] = getHeight()/6*5/2;

			// Black at alpha 0xa0 (160 of 255) dims everything except the holes drawn next.
			togo.drawColor(0xa0000000);
			// type 0 shows the finger, any other type the menu box
			if (type == 0) {
				drawRevealRect(togo, true);
				drawFinger(togo);
			} else {
				drawRevealRect(togo, false);
				drawMenuBox(togo);
			}

			canvas.drawBitmap(bitmap, 0, 0, null);
			togo.setBitmap(null);
		}

		super.dispatchDraw(canvas);
	}

	private void drawMenuBox(Canvas canvas) {
		int x = center[0];
		int y = center[1];

		overlayDrawable = getResources().getDrawable(
				R.drawable.cm2_pg2_menubox);
		int size = iconSize;

		if (x > -1 && y > -1) {
			// The box is kept at its intrinsic size with its lower-left corner one icon size up
			// and left of center; for center (540,500), iconSize 144 and a 300x200 image, the
			// bounds are (396,156,696,356).
			overlayDrawable.setBounds(x - size, y
					- overlayDrawable.getIntrinsicHeight() - size, x
					+ overlayDrawable.getIntrinsicWidth() - size, y - size);
			overlayDrawable.draw(canvas);
		}
	}

	private void drawFinger(Canvas canvas) {
		int x = center[0];
		int y = center[1];
		// An overlayDrawable that is already held is reused rather than fetched again.
		if (overlayDrawable == null) {
			overlayDrawable = getResources().getDrawable(
					R.drawable.cm2_finger);
		}
		int size = iconSize / 4;

		if (x > -1 && y > -1) {
			// The top edge sits on center y, and the image is shifted right by a quarter icon
			// size, e.g. 36 px for a 144 px icon.
			overlayDrawable.setBounds(x + size, y, x
					+ overlayDrawable.getIntrinsicWidth() + size, y
					+ overlayDrawable.getIntrinsicHeight());
			overlayDrawable.draw(canvas);
		}
	}

	private void drawRevealRect(final Canvas canvas, boolean reveal) {
		final float dstScale = (revealRadius / centerRadius);
		int width = getWidth();
		// Only the height is scaled by revealRadius/centerRadius; the width below always spans the
		// full view width, centred on x.
		final int h = (int) (dstScale * revealDrawable.getIntrinsicHeight());
		int x = center[0];
		int y = center[1];
		if (x > -1 && y > -1) {
			// The cast binds before the multiply, so a radius of 40.7 becomes 40 and gives x±120
			// and y±20: a 240x40 rectangle with 1 px corners.
			canvas.drawRoundRect(new RectF(x - (int)revealRadius*3, y - (int)revealRadius*1/2, x + (int)revealRadius*3, y+(int)revealRadius*1/2), 1f, 1f, paint);
			if (reveal) {
				revealDrawable.setBounds(x - width / 2, y - h / 2, x + width / 2, y
						+ h / 2);

				revealDrawable.setAlpha(alpha);

				revealDrawable.draw(canvas);
			}
		}
	}
}
