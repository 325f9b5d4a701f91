/*
 * Passes the input through EaseInterpolator with factor 0.13, then through a
 * DecelerateInterpolator with factor 0.75. Both stages map 0 to 0 and 1 to 1, so the chain keeps
 * those end points.
 */
package jp.obtenor.app.widgets;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

class SoftInterpolator implements TimeInterpolator {
        private final DecelerateInterpolator decelerate = new DecelerateInterpolator(0.75f);
        private final EaseInterpolator ease = new EaseInterpolator(0.13f);
        @Override
        public float getInterpolation(float input) {
            return decelerate.getInterpolation(ease.getInterpolation(input));
        }
    }
