/*
 * Applies each frame of the slide animation: the animated int becomes the slide view's bottom
 * margin, and requestLayout makes the change take effect.
 */
package jp.obtenor.app.ccpl.themestore;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

class SlideMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private final SlideToggleClickListener outer;
	private final LinearLayout.LayoutParams layoutParams;
	private final View slideView;

	SlideMarginUpdateListener(SlideToggleClickListener outer,
			LinearLayout.LayoutParams layoutParams, View slideView) {
		this.outer = outer;
		this.layoutParams = layoutParams;
		this.slideView = slideView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		// The cast needs an Integer value, which ValueAnimator.ofInt in SlideToggleClickListener
		// supplies; the shared layout params object is changed in place.
		layoutParams.bottomMargin = (int) valueAnimator
				.getAnimatedValue();
		slideView.requestLayout();
	}
}
