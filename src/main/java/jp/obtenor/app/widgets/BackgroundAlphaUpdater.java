/*
 * Passes each animated value of a ValueAnimator to the workspace's background alpha, so the
 * animator must produce Float values or the cast fails.
 */
package jp.obtenor.app.widgets;

import android.animation.ValueAnimator;

class BackgroundAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    final Workspace workspace;

    BackgroundAlphaUpdater(final Workspace args) {
        workspace = args;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float backgroundAlpha = (Float) animation.getAnimatedValue();
        workspace.setBackgroundAlpha(backgroundAlpha);
    }
}
