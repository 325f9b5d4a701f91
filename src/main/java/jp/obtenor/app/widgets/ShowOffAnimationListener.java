/*
 * Forwards the show-off tap to the menu's click listener once the loading animation ends; the
 * start and repeat callbacks do nothing.
 */
package jp.obtenor.app.widgets;

import android.view.View;
import android.view.animation.Animation;

class ShowOffAnimationListener implements Animation.AnimationListener {
	final MainMenuDialog menu;
	final View view;

	ShowOffAnimationListener(MainMenuDialog menu, View view) {
		this.menu = menu;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// MainMenuDialog starts this animation only when clickListener is non-null.
		menu.clickListener.onClick(view);
	}
}
