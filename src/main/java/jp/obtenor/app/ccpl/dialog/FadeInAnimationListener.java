/*
 * Makes the crop screen's content layout visible when the fade-in started by CropStartRunnable
 * ends. The start and repeat callbacks do nothing.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;
import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {

    final CropStartRunnable runnable;

    FadeInAnimationListener(CropStartRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        runnable.owner.cropActivity.contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation anim) {}

    @Override
    public void onAnimationStart(Animation anim) {}
}
