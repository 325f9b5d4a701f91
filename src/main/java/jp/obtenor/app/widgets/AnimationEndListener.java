/*
 * Resets the owning ExpandAnimator's state to idle (0) when its animator ends, which on Android
 * includes a cancel.
 */
package jp.obtenor.app.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {
    final ExpandAnimator owner;

	AnimationEndListener(ExpandAnimator expandAnimator) {
        owner = expandAnimator;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
        owner.state = 0;
	}
}
