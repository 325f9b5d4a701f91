/*
 * One frame of a 500 ms fade on the view. It sets fadeAmount through the view's fade interpolator,
 * redraws, and reposts the view's fadeRunnable every 16 ms. Once the time is up it zeroes
 * fadeAmount and stops the view.
 */
package jp.obtenor.app.widgets;

import android.view.animation.AnimationUtils;

class FadeAnimationRunnable implements Runnable
{

    final AnimatedView animatedView;

    FadeAnimationRunnable(AnimatedView view)
    {
        animatedView = view;
    }

    public void run()
    {
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - animatedView.fadeStartTime;
        boolean finished;
        if(elapsed >= 500L)
            finished = true;
        else
            finished = false;
        if(finished)
        {
            animatedView.fadeAmount = 0.0F;
            animatedView.invalidate();
            animatedView.stop();
            return;
        }
        // This value runs from 1 down toward 0; at 250 ms elapsed it is 0.5 before interpolation.
        float remaining = 1.0F - (float)elapsed / 500F;
        animatedView.fadeAmount = animatedView.fadeInterpolator.getInterpolation(remaining);
        animatedView.invalidate();
        animatedView.postDelayed(animatedView.fadeRunnable, 16L);
    }
}
