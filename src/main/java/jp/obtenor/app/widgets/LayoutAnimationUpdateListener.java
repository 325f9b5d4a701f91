/*
 * Moves a child of a CellLayout between two positions by rewriting its layout params on every
 * animation frame and requesting a new layout.
 */
package jp.obtenor.app.widgets;

import android.animation.ValueAnimator;
import android.view.View;

class LayoutAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CellLayout layout;
    final CellLayout.LayoutParams params;
    final int startX;
    final int endX;
    final int startY;
    final int endY;
    final View view;

    LayoutAnimationUpdateListener(CellLayout layout, CellLayout.LayoutParams params, int startX, int endX, int startY,
            int endY, View view) {
        this.layout = layout;
        this.params = params;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float r = (Float) animator.getAnimatedValue();
        // Linear blend: with startX 0, endX 100 and r 0.25, x becomes 25. The int cast truncates
        // fractional pixels toward zero.
        params.x = (int) (startX * (1.0f - r) + endX * r);
        params.y = (int) (startY * (1.0f - r) + endY * r);
        view.requestLayout();
    }
}
