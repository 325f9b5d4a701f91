/*
 * Starts the crop screen once its layout exists. It fades the content in, marks the activity
 * initialized, shows the source bitmap and places the crop frame at frameRect's position and size.
 * It then unregisters the layout listener so that later layouts do not start it again.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.obtenor.app.widgets.R;

class CropStartRunnable implements Runnable {

    final CropLayoutListener owner;
    final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    CropStartRunnable(CropLayoutListener owner, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        this.owner = owner;
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        Animation anim = AnimationUtils.loadAnimation(
                owner.cropActivity, R.anim.fade_in_fast);
        anim.setAnimationListener(new FadeInAnimationListener(this));
        // The fade starts before the frame is placed, and FadeInAnimationListener makes the
        // content visible when the fade ends.
        owner.cropActivity.contentLayout.startAnimation(anim);

        owner.cropActivity.setInitialized(true);
        owner.cropActivity.imageView.setImageBitmap(owner.cropActivity.sourceBitmap);
        // The frame is placed from frameRect's left, top, width and height as they stand at this
        // point.
        owner.cropActivity.setFrame(owner.cropActivity.frameRect.left, owner.cropActivity.frameRect.top,
                owner.cropActivity.frameRect.width(), owner.cropActivity.frameRect.height());

        owner.cropActivity.contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }
}
