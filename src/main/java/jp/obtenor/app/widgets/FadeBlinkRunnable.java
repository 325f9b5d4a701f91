/*
 * Plays one blink of a view. run can be called from any thread; it posts ShowBlinkRunnable to the
 * handler, which shows the view and calls playFadeSequence on the handler's thread.
 */
package jp.obtenor.app.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class FadeBlinkRunnable implements Runnable {

    final Handler handler;
    final View view;

    FadeBlinkRunnable(Handler handler, View view) {
        this.handler = handler;
        this.view = view;
    }

    @Override
    public void run() {
        handler.post(new ShowBlinkRunnable(this));
    }

    /**
     * Fades alpha from 0 to 1 over 1000 ms, then back to 0 over 600 ms, so one blink lasts 1.6 s
     * and ends at alpha 0 while the view is still VISIBLE.
     */
    final void playFadeSequence() {
        List<Animator> anims = new ArrayList<Animator>();
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", new float[] {
                0.0F, 1.0F
        });
        fadeIn.setDuration(1000);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", new float[] {
                1.0F, 0.0F
        });
        fadeOut.setDuration(600);
        anims.add(fadeIn);
        anims.add(fadeOut);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playSequentially(anims);
        animSet.start();
    }
}
