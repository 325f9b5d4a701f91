/*
 * Animator listener that sets the given view back to LAYER_TYPE_NONE when its animation ends, so
 * the view is no longer drawn through an offscreen layer afterward.
 */
package jp.obtenor.app.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HardwareLayerResetListener extends AnimatorListenerAdapter {

    final SearchDropTargetBar bar;

    final View view;

    HardwareLayerResetListener (SearchDropTargetBar bar, View view) {
        super();
        this.bar = bar;
        this.view = view;
    }

    public void onAnimationEnd (Animator animation) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
