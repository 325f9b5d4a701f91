package jp.obtenor.app.widgets;

import android.view.animation.AnimationUtils;

class FadeAnimationRunnable implements Runnable
{

    final AnimatedView animatedView;

    FadeAnimationRunnable(AnimatedView PARAM)
    {
        animatedView = PARAM;
    }

    public void run()
    {
        long l = AnimationUtils.currentAnimationTimeMillis() - animatedView.fadeStartTime;
        boolean flag;
        if(l >= 500L)
            flag = true;
        else
            flag = false;
        if(flag)
        {
            animatedView.fadeAmount = 0.0F;
            animatedView.invalidate();
            animatedView.stop();
            return;
        }
        float f2 = 1.0F - (float)l / 500F;
        animatedView.fadeAmount = animatedView.fadeInterpolator.getInterpolation(f2);
        animatedView.invalidate();
        animatedView.postDelayed(animatedView.fadeRunnable, 16L);
    }
}
