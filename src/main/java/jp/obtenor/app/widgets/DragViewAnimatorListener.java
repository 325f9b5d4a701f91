/*
 * Moves the drag layer's drag view along a quadratic Bézier curve from a start point through a
 * control point to an end point, while shrinking it from its initial scale toward zero and fading
 * it to half opacity; position follows the raw animated fraction, scale and alpha the interpolated
 * one.
 */
package jp.obtenor.app.widgets;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

class DragViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final DeleteDropTarget target;
    final DragLayer layer;
    final TimeInterpolator interpolator;
    final float startX;
    final float controlX;
    final float endX;
    final float startY;
    final float controlY;
    final float endY;

    DragViewAnimatorListener(DeleteDropTarget target, DragLayer layer, TimeInterpolator interpolator, float startX, float controlX, float endX, float startY, float controlY, float endY) {
        this.target = target;
        this.layer = layer;
        this.interpolator = interpolator;
        this.startX = startX;
        this.controlX = controlX;
        this.endX = endX;
        this.startY = startY;
        this.controlY = controlY;
        this.endY = endY;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        DragView dv = (DragView) (layer.getDragView());
        float f = ((Float) (animation.getAnimatedValue())).floatValue();
        float t = interpolator.getInterpolation(f);
        float initialScale = dv.getInitialScale();
        // Read before this frame sets a new scale, so the offsets below use the previous frame's
        // value.
        float scale = dv.getScaleX();
        // Offsets cancel scaling about the view's centre: at scale 0.5 and width 200 the visible
        // left edge sits 50 px right of the translation.
        float offsetX = (1.0F - scale) * (float) dv.getMeasuredWidth() / 2.0F;
        float offsetY = (1.0F - scale) * (float) dv.getMeasuredHeight() / 2.0F;
        // quadratic bezier path from start through control to end
        float tX = (1.0F - f) * (1.0F - f) * (startX - offsetX) + (1.0F - f) * 2.0F * f * (controlX - offsetX) + f * f * endX;
        float tY = (startY - offsetY) * ((1.0F - f) * (1.0F - f)) + (controlY - offsetX) * ((1.0F - f) * 2.0F * f) + f * f * endY;
        dv.setTranslationX(tX);
        dv.setTranslationY(tY);
        dv.setScaleX((1.0F - t) * initialScale);
        dv.setScaleY((1.0F - t) * initialScale);
        // Alpha falls from 1 at t = 0 to 0.5 at t = 1.
        dv.setAlpha((1.0F - 0.5F) * (1.0F - t) + 0.5F);
    }
}
