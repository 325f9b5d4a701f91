package jp.obtenor.app.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HardwareLayerResetListener extends AnimatorListenerAdapter {

    final SearchDropTargetBar bar;

    final View view;

    HardwareLayerResetListener (SearchDropTargetBar a, View b) {
        super();
        bar = a;
        view = b;
    }

    public void onAnimationEnd (Animator a) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
