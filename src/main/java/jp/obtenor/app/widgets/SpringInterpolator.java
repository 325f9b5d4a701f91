/*
 * Chains EaseOutInterpolator with factor 0.35 into a DecelerateInterpolator with factor 3. The
 * first stage starts slowly and the second adds a strong deceleration at the end. Both keep 0 and
 * 1 fixed.
 */
package jp.obtenor.app.widgets;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

class SpringInterpolator implements TimeInterpolator {
        private final EaseOutInterpolator overshoot = new EaseOutInterpolator(0.35f);
        private final DecelerateInterpolator decelerate = new DecelerateInterpolator(3f);
        @Override
        public float getInterpolation(float input) {
            return decelerate.getInterpolation(overshoot.getInterpolation(input));
        }
    }
