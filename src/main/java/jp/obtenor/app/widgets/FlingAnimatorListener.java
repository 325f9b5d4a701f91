/*
 * Carries on a fling of the drag layer's drag view: each frame moves it by velocity times the time
 * since the previous frame, damps the velocity by a fixed factor and fades the view out along a
 * decelerating curve. bounds holds the running position and is changed in place.
 */
package jp.obtenor.app.widgets;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

class FlingAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final TimeInterpolator interpolator = new DecelerateInterpolator(0.75f);
    private boolean started;
    private DragLayer layer;
    private PointF velocity;
    private Rect bounds;
    private long lastTime;
    private float friction;


    public FlingAnimatorListener(DragLayer layer, PointF velocity, Rect bounds, long lastTime, float friction) {
        this.layer = layer;
        this.velocity = velocity;
        this.bounds = bounds;
        this.lastTime = lastTime;
        // Stored as a per-frame multiplier scaled by density: friction 0.05 at density 2 gives
        // 0.9, so velocity loses a tenth each frame.
        this.friction = 1.0f - friction * layer.getResources().getDisplayMetrics().density;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        DragView dv = (DragView) layer.getDragView();
        float f = ((Float) animation.getAnimatedValue()).floatValue();
        long currentTime = AnimationUtils.currentAnimationTimeMillis();

        if (!started) {
            // compensate for the drag view's current scale once
            started = true;
            float scale = dv.getScaleX();
            float cX = (scale - 1.0f) * (float) dv.getMeasuredWidth() / 2.0f;
            float cY = (scale - 1.0f) * (float) dv.getMeasuredHeight() / 2.0f;
            // Shifts the start once for scaling about the centre, so the visible corner stays
            // where the drag left it.
            bounds.left = (int) (cX + bounds.left);
            bounds.top = (int) (cY + bounds.top);
        }
        // Velocity is in pixels per second; adding into the int field drops each frame's
        // fractional pixels.
        bounds.left += velocity.x * (currentTime - lastTime) / 1000.0f;
        bounds.top += velocity.y * (currentTime - lastTime) / 1000.0f;
        dv.setTranslationX(bounds.left);
        dv.setTranslationY(bounds.top);
        dv.setAlpha(1.0f - interpolator.getInterpolation(f));

        velocity.x *= friction;
        velocity.y *= friction;
        lastTime = currentTime;
    }
}
