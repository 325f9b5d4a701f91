/*
 * Time interpolator that shifts the animation forward by the share of its duration already elapsed
 * since startTime, measured once on its second call and capped at half.
 */
package jp.obtenor.app.widgets;

import android.animation.TimeInterpolator;
import android.view.animation.AnimationUtils;

class DelayedDecelerateInterpolator implements TimeInterpolator {
    final DeleteDropTarget target;
    final long startTime;
    final int duration;
    private int frame;
    private float progress;

    DelayedDecelerateInterpolator(DeleteDropTarget target, long startTime, int duration) {
        this.target = target;
        this.startTime = startTime;
        this.duration = duration;
        frame = -1;
        progress = 0.0F;
    }

    public float getInterpolation(float input) {
        // on the second frame, offset by the time already elapsed (at most half)
        if (frame < 0) {
            frame++;
        } else if (frame == 0) {
            // Example: startTime 100 ms ago and duration 400 give progress 0.25, so input 0.5 maps
            // to 0.75 and any input from 0.75 up returns 1.
            progress = Math.min(0.5F, (float) (AnimationUtils.currentAnimationTimeMillis() - startTime) / (float) duration);
            frame++;
        }
        return Math.min(1.0F, progress + input);
    }
}
