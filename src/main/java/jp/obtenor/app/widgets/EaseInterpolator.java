/*
 * Eases along the curve 1 - f/(f+t), divided by its value at t = 1 so that input 1 maps to 1 and
 * input 0 to 0. Example: with factor 0.5, input 0.5 gives 0.5/0.667, about 0.75.
 */
package jp.obtenor.app.widgets;

import android.animation.TimeInterpolator;

class EaseInterpolator implements TimeInterpolator {
    
    private float factor;

    public EaseInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        float res = (1f-factor/(factor+input));
        float norm = (1f-factor/(factor+1f));
        return res/norm;
    }
}
