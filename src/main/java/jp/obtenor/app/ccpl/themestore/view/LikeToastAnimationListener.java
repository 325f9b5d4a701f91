/*
 * Finishes the mode-301 like toast. When the entry animation ends, it sets the icon to the on
 * drawable and makes the hidden label visible. Start and repeat callbacks do nothing.
 */
package jp.obtenor.app.ccpl.themestore.view;

import android.view.View;
import android.view.animation.Animation;

import jp.obtenor.app.widgets.R;

class LikeToastAnimationListener implements Animation.AnimationListener {
	final LikeToast toast;

	LikeToastAnimationListener(LikeToast likeToast) {
		super();
		toast = likeToast;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		toast.icon.setImageResource(R.drawable.toast_like_on);
		toast.label.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
