/*
 * Eases in with the eighth power of the input: 0.5 maps to about 0.0039, leaving most of the
 * motion near the end.
 */
package jp.obtenor.app.widgets;

import android.animation.TimeInterpolator;

class PowerEaseInterpolator implements TimeInterpolator {
    final DeleteDropTarget target;

    PowerEaseInterpolator(DeleteDropTarget target) {
        this.target = target;
    }

    public float getInterpolation(float x) {
        return x * x * x * x * x * x * x * x;
    }
}
