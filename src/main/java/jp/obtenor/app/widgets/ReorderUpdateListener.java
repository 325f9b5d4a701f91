/*
 * Applies each frame of a ReorderAnimation loop by blending the start pose toward the shifted,
 * shrunk pose; the reversing animator sweeps r up and back down.
 */
package jp.obtenor.app.widgets;

import android.animation.ValueAnimator;

class ReorderUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ReorderAnimation animation;

    ReorderUpdateListener(ReorderAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float r = (Float) animator.getAnimatedValue();
        // Example: with shiftX -7, originalX 0 and r 0.5, x is -3.5; with targetScale 0.96 and
        // originalScale 1, scale is 0.98 at that point.
        float x = r * animation.shiftX + (1.0F - r) * animation.originalX;
        float y = r * animation.shiftY + (1.0F - r) * animation.originalY;
        animation.view.setTranslationX(x);
        animation.view.setTranslationY(y);
        float scale = r * animation.targetScale + (1.0F - r) * animation.originalScale;
        animation.view.setScaleX(scale);
        animation.view.setScaleY(scale);
    }
}
