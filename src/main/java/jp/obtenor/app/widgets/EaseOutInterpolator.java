/*
 * Mirrors EaseInterpolator through the point (0.5, 0.5): the output is 1 minus the ease of 1 minus
 * input. Its fast start and slow finish thus become a slow start and fast finish.
 */
package jp.obtenor.app.widgets;

import android.animation.TimeInterpolator;

class EaseOutInterpolator implements TimeInterpolator {
    
    private EaseInterpolator interpolator;

    public EaseOutInterpolator(float factor) {
        interpolator = new EaseInterpolator(factor);
    }
    
    @Override
    public float getInterpolation(float input) {
        return 1f-interpolator.getInterpolation(1f-input);
    }
}
