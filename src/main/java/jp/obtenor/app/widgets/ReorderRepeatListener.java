/*
 * After the first cycle, resets the start pose to rest. Later cycles then swing between zero
 * translation at scale 1 and the shifted pose, rather than from the translation the view had when
 * the loop began.
 */
package jp.obtenor.app.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ReorderRepeatListener extends AnimatorListenerAdapter {

    final ReorderAnimation animation;

    ReorderRepeatListener(ReorderAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        animation.originalX = 0.0F;
        animation.originalY = 0.0F;
        animation.originalScale = 1.0F;
    }
}
