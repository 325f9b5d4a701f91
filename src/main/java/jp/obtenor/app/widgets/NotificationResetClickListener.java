/*
 * Turns an animator's value into two weights that always sum to 1. For f = 0.25, subclasses get
 * onProgress(0.75, 0.25).
 */
package jp.obtenor.app.widgets;

import android.animation.ValueAnimator;

/**
 * Animator update listener that hands on the animated fraction f as (1 - f, f), the weights of the
 * start and end values.
 */
abstract class NotificationResetClickListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float-valued animator such as ValueAnimator.ofFloat; any other value
        // type throws.
        float progress = (Float) animation.getAnimatedValue();
        onProgress(1.0f - progress, progress);
    }

    abstract void onProgress(float startWeight, float endWeight);
}
