/*
 * Builds a nudge animation for one grid item: the view shifts slightly away from the direction
 * between two cell regions and shrinks a little, looping back and forth. The constructor computes
 * the shift and scale. animate starts the loop and records it in layout.shakeAnimators, replacing
 * any earlier loop for the same view. restore eases the view back to its resting scale and
 * translation. ReorderUpdateListener and ReorderRepeatListener read and write this object's fields
 * on each frame.
 */
package jp.obtenor.app.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class ReorderAnimation {

    Animator animator;
    final CellLayout layout;
    float originalX;
    float originalY;
    float originalScale;
    float shiftX;
    float shiftY;
    float targetScale;
    View view;

    public ReorderAnimation(CellLayout cellLayout, View view, int x1, int y1, int x2, int y2, int spanX, int spanY) {
        layout = cellLayout;
        // Both calls write into the shared layout.tmpPoint, so each result is copied out before
        // the next call overwrites it.
        layout.regionToCenterPoint(x1, y1, spanX, spanY, layout.tmpPoint);
        int startX = layout.tmpPoint[0];
        int startY = layout.tmpPoint[1];
        layout.regionToCenterPoint(x2, y2, spanX, spanY, layout.tmpPoint);
        int endX = layout.tmpPoint[0];
        int endY = layout.tmpPoint[1];
        int dX = endX - startX;
        int dY = endY - startY;
        shiftX = 0.0f;
        shiftY = 0.0f;

        // This is false only when both deltas are zero, which leaves no shift.
        if (dX != dY || dX != 0) {
            if (dY == 0) {
                // The shift points against the movement: moving right gives a negative shiftX of
                // reorderMagnitude.
                shiftX = -Math.signum(dX) * cellLayout.reorderMagnitude;
            } else if (dX == 0) {
                shiftY = -Math.signum(dY) * cellLayout.reorderMagnitude;
            } else {
                // Diagonal case: with dX = dY = 100 and reorderMagnitude 10, the angle is 45
                // degrees and each shift is -(int)7.07 = -7. The signs come from the deltas
                // because atan loses the quadrant.
                double angle = Math.atan((float) dY / dX);
                shiftX = (int) (-Math.signum(dX) * Math.abs(cellLayout.reorderMagnitude * Math.cos(angle)));
                shiftY = (int) (-Math.signum(dY) * Math.abs(cellLayout.reorderMagnitude * Math.sin(angle)));
            }
        }

        originalX = view.getTranslationX();
        originalY = view.getTranslationY();
        // Shrinks the view by 4 pixels of width; for example, a 100 px wide view gets 0.96.
        targetScale = 1.0f - 4.0f / view.getWidth();
        originalScale = view.getScaleX();
        // The view scales around its centre, so the shrink stays in place.
        view.setPivotY(view.getMeasuredHeight() * 0.5f);
        view.setPivotX(view.getMeasuredWidth() * 0.5f);
        this.view = view;
    }

    void animate() {
        // A new animation replaces the old one for the same view. If the new one has no shift, the
        // view is eased back to rest instead.
        if (layout.shakeAnimators.containsKey(view)) {
            ReorderAnimation oldAnimation = (ReorderAnimation) layout.shakeAnimators.get(view);
            oldAnimation.cancelAnimation();
            layout.shakeAnimators.remove(view);
            if (shiftX == 0.0F && shiftY == 0.0F) {
                restore();
                return;
            }
        }
        // A view with no shift and no earlier animation is left untouched.
        if (shiftX != 0.0F || shiftY != 0.0F) {
            ValueAnimator valueAnimator2;
            valueAnimator2 = ValueAnimator.ofFloat(0.0F, 1.0F);
            animator = valueAnimator2;
            valueAnimator2.setRepeatMode(ValueAnimator.REVERSE);
            valueAnimator2.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator2.setDuration(300L);
            // A random start delay of 0 to 59 ms keeps neighbouring items from moving in step.
            valueAnimator2.setStartDelay((int) (Math.random() * 60D));
            valueAnimator2.addUpdateListener(new ReorderUpdateListener(this));
            valueAnimator2.addListener(new ReorderRepeatListener(this));
            layout.shakeAnimators.put(view, this);
            valueAnimator2.start();
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    final void restore() {
        if (animator != null) {
            animator.cancel();
        }

        AnimatorSet set = new AnimatorSet();
        // Kept as the current animator, so a later cancel also stops this restore.
        animator = set;
        set.playTogether(new Animator[] {
                ObjectAnimator.ofFloat(view, "scaleX", new float[] {
                    1.0F
                }), ObjectAnimator.ofFloat(view, "scaleY", new float[] {
                    1.0F
                }), ObjectAnimator.ofFloat(view, "translationX", new float[] {
                    0.0F
                }), ObjectAnimator.ofFloat(view, "translationY", new float[] {
                    0.0F
                })
        });
        set.setDuration(150L);
        set.setInterpolator(new DecelerateInterpolator(1.5F));
        set.start();
    }
}
