/*
 * Drives the fade of one drag outline in a CellLayout. Each frame stores the animated alpha at
 * index in dragOutlineAlphas and redraws only that outline's rectangle.
 */
package jp.obtenor.app.widgets;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;

class IconAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CellLayout layout;
    final ExpandAnimator icon;
    final int index;

    IconAnimationUpdateListener(CellLayout layout, ExpandAnimator icon, int index) {
        this.layout = layout;
        this.icon = icon;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator iconAnimator) {
        // Once the ExpandAnimator's tag is cleared there is nothing left to draw, so the animation
        // cancels itself.
        if ((Bitmap) icon.getTag() == null) {
            iconAnimator.cancel();
        } else {
            layout.dragOutlineAlphas[index] = (Float) iconAnimator.getAnimatedValue();
            layout.invalidate(layout.dragOutlines[index]);
        }
    }
}
