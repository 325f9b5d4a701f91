/*
 * Cubic ease-out curve f(t) = (t-1)^3 + 1, fast at first and slowing as it reaches 1.
 */
package jp.obtenor.app.widgets;

import android.view.animation.Interpolator;

class EaseOutCubicInterpolator implements Interpolator {

    final AnimatedView animatedView;

    EaseOutCubicInterpolator(AnimatedView view)
    {
        super();
        animatedView = view;
    }

    @Override
    public float getInterpolation(float input) {
        // For t = 0.5 this gives (-0.5)^3 + 1 = 0.875.
        return  (input-1.0f)*(input-1.0f)*(input-1.0f) + 1.0f;
    }
}
