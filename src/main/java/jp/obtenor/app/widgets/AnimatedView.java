/*
 * Draws the home page dots centred in the view, sized from its height, in the indicator colour
 * from HomescreenPreferences. setPages records the page count. Only a change of the current page
 * restarts the fade: it resets fadeAmount to 1, stamps fadeStartTime and posts fadeRunnable, which
 * the interpolator field and the runnable use to lower the amount. onDraw maps fadeAmount to dot
 * opacity.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;

/**
 * Page indicator of the home screen: one dot per page, the current one filled. After a page change
 * the dots light up and fade back over 500 ms (FadeAnimationRunnable).
 */
public class AnimatedView extends View {
    float fadeAmount;
    long fadeStartTime;
    final Interpolator fadeInterpolator = new EaseOutCubicInterpolator(this);
    final Runnable fadeRunnable = new FadeAnimationRunnable(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;

    public AnimatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setPages(int count, int current) {
        pageCount = count;
        // Calling again with the same page only redraws with the new count and leaves a running
        // fade alone.
        if (current != currentPage) {
            currentPage = current;
            // Removing the pending runnable first keeps two fade loops from running at once.
            stop();
            fadeAmount = 1.0f;
            fadeStartTime = AnimationUtils.currentAnimationTimeMillis();
            post(fadeRunnable);
        }
        invalidate();
    }

    void stop() {
        removeCallbacks(fadeRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With zero or one page no dot is drawn.
        if (pageCount <= 1) {
            return;
        }
        // E.g. height 20 gives radius 5 and centres 20 apart; with 3 pages in a width of 100, x
        // starts at (100 - 40) / 2 = 30, so the centres fall at 30, 50 and 70.
        float radius = getHeight() / 4f;
        float step = radius * 4;
        float x = (getWidth() - step * (pageCount - 1)) / 2f;
        float y = getHeight() / 2f;
        paint.setColor(HomescreenPreferences.getIndicatorColor(getContext()));
        for (int i = 0; i < pageCount; i++) {
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            // fadeAmount 1 gives alpha 255; 0 gives 127, so the dots never vanish fully.
            paint.setAlpha((int) (255 * (0.5f + 0.5f * fadeAmount)));
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }
}
