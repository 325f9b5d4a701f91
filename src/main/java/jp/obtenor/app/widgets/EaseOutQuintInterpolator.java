/*
 * Quintic ease-out curve f(t) = (t-1)^5 + 1.
 */
package jp.obtenor.app.widgets;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator
        implements Interpolator
{

    public EaseOutQuintInterpolator()
    {
    }

    public float getInterpolation(float input)
    {
        // With t = 0.5 the shifted value is -0.5, giving 1 - 0.03125 = 0.96875.
        input -= 1.0F;
        return input * (input * input * input * input) + 1.0F;
    }
}
