/*
 * Draws a coachmark overlay: a translucent dark layer over the whole view with a circle cleared
 * out of it, plus either a ring graphic and a finger image or a menu-box image, chosen by the type
 * given to settype. initOverlay loads the drawables, sizes and a clearing paint once from the
 * constructors. dispatchDraw composes the overlay into an offscreen bitmap on every frame, copies
 * it onto the view's canvas and then draws the child views on top.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import jp.obtenor.app.widgets.R;

public class CoachmarkOverlapView extends FrameLayout {
    private int alpha = 255;
    private Paint paint;
    private Drawable revealDrawable, overlayDrawable;
    private int centerRadius, iconSize, buttonBarHeight;
    private float revealRadius;
    private boolean initialized;
    private int[] center;
    private int type;

    public CoachmarkOverlapView(Context context) {
        super(context);
        initOverlay(null);
    }

    public CoachmarkOverlapView(Context context, AttributeSet attr) {
        super(context, attr, 0);
        initOverlay(null);
    }

    /**
     * The initialized flag makes this run only once. The center argument is replaced by a fresh
     * two-element array, which dispatchDraw rewrites on every frame.
     */
    void initOverlay(int[] center) {
        if (!initialized) {
            this.center = center;
            Resources resources = getContext().getResources();
            revealDrawable = resources.getDrawable(R.drawable.cm2_ring);
            centerRadius = resources.getDimensionPixelSize(R.dimen.clingPunchThroughGraphicCenterRadius);
            iconSize = resources.getDimensionPixelSize(R.dimen.app_icon_size);
            // The float radius is the radius of the cleared circle, and compared with centerRadius
            // it sets how far the ring image is scaled.
            float hotspotRadius = 1f * resources.getDimensionPixelSize(R.dimen.reveal_radius);
            revealRadius = hotspotRadius;

            buttonBarHeight = resources.getDimensionPixelSize(R.dimen.button_bar_height);

            paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
            // The colour has zero alpha and setAlpha(0) keeps it. With MULTIPLY the result alpha
            // is source alpha times destination alpha, so the circle drawn with this paint becomes
            // fully transparent.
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

            // Clearing happens in this separate bitmap, so only the dark layer gets a hole;
            // drawing the bitmap with a null paint then lets the content underneath show through
            // it.
            Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas togo = new Canvas(bitmap);

            // Integer division runs left to right: width 1080 gives 270*3=810, /2=405; height 1200
            // gives 200*7=1400, /2=700.
            center[0] = getWidth() / 4 * 3 / 2;
            center[1] = getHeight() / 6 * 7 / 2;

            // Dims the whole overlay with black at alpha 0xa0 before the circle is cleared.
            togo.drawColor(0xa0000000);
            // type 0 shows the finger, any other type the menu box
            if (type == 0) {
                drawRevealCircle(togo, true);
                drawFinger(togo);
            } else {
                drawRevealCircle(togo, false);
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

        overlayDrawable = getResources().getDrawable(R.drawable.cm2_pg2_menubox);
        int size = iconSize;

        if (x > -1 && y > -1) {
            // The menu box keeps its intrinsic size, with its lower-left corner one iconSize above
            // and left of center; for center (405,700), iconSize 144 and a 300x200 image, the
            // bounds are (261,356,561,556).
            overlayDrawable.setBounds(
                    x - size,
                    y - overlayDrawable.getIntrinsicHeight() - size,
                    x + overlayDrawable.getIntrinsicWidth() - size,
                    y - size);
            overlayDrawable.draw(canvas);
        }
    }

    private void drawFinger(Canvas canvas) {
        int x = center[0];
        int y = center[1];
        // An overlayDrawable that is already held is reused rather than fetched again.
        if (overlayDrawable == null) {
            overlayDrawable = getResources().getDrawable(R.drawable.cm2_finger);
        }
        int size = iconSize / 4;

        if (x > -1 && y > -1) {
            // The finger's top-left corner sits a quarter icon size right of and below center,
            // e.g. (441,736) for center (405,700) and a 144 px icon.
            overlayDrawable.setBounds(
                    x + size,
                    y + size,
                    x + overlayDrawable.getIntrinsicWidth() + size,
                    y + overlayDrawable.getIntrinsicHeight() + size);
            overlayDrawable.draw(canvas);
        }
    }

    private void drawRevealCircle(final Canvas canvas, boolean reveal) {
        // Width and height are scaled by the same factor: revealRadius 60 over centerRadius 30
        // gives 2, so a 100x100 ring is drawn 200x200 from x-100 to x+100.
        final float dstScale = (revealRadius / centerRadius);
        final int w = (int) (dstScale * revealDrawable.getIntrinsicWidth());
        final int h = (int) (dstScale * revealDrawable.getIntrinsicHeight());
        int x = center[0];
        int y = center[1];
        if (x > -1 && y > -1) {
            // The circle is cleared even when reveal is false, so the menu-box variant still shows
            // a hole without the ring.
            canvas.drawCircle(x, y, revealRadius, paint);
            if (reveal) {
                revealDrawable.setBounds(
                        x - w / 2,
                        y - h / 2,
                        x + w / 2,
                        y + h / 2);
                revealDrawable.setAlpha(alpha);
                revealDrawable.draw(canvas);
            }
        }
    }
}
