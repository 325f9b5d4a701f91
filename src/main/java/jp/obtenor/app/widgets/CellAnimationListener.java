/*
 * Finishes one cell-move animation on a CellLayout. If the animation ran to completion, it locks
 * the moved view to its grid cell; in every case it drops the view's entry from the layout's
 * reorderAnimators.
 */
package jp.obtenor.app.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CellAnimationListener extends AnimatorListenerAdapter {

    final CellLayout layout;
    boolean cancelled;
    final CellLayout.LayoutParams params;
    final View view;

    CellAnimationListener(CellLayout layout, CellLayout.LayoutParams params, View view) {
        cancelled = false;
        this.layout = layout;
        this.params = params;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled animation still reaches onAnimationEnd after onAnimationCancel, so this flag
        // keeps an interrupted move from snapping to the grid.
        if (!cancelled) {
            params.isLockedToGrid = true;
            view.requestLayout();
        }

        if (layout.reorderAnimators.containsKey(params)) {
            layout.reorderAnimators.remove(params);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }
}
