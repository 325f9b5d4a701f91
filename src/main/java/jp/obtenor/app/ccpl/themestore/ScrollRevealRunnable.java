/*
 * Runnable that scrolls a ScrollView down to the selected category row while fading the view in.
 * The target offset is the container layout's top plus the selected row's top inside it. Both
 * durations shrink as the selected index falls below four.
 */
package jp.obtenor.app.ccpl.themestore;

import android.animation.ObjectAnimator;
import android.widget.LinearLayout;
import android.widget.ScrollView;

class ScrollRevealRunnable implements Runnable {

	final WidgetDetailActivity activity;
	final ScrollView scrollView;
	final LinearLayout layout;

	ScrollRevealRunnable(WidgetDetailActivity activity,
			ScrollView scrollView, LinearLayout layout) {
		this.activity = activity;
		this.scrollView = scrollView;
		this.layout = layout;
	}

	@Override
	public void run() {
		// With no row selected there is no target offset, so neither animation starts.
		if (activity.selectedCategoryLayout == null) {
			return;
		}
		// Example: an index of 4 scrolls in 500 ms and fades in 700 ms, while an index of 0 gives
		// 500 - 200 = 300 ms and 700 - 280 = 420 ms.
		ObjectAnimator.ofInt(
				scrollView,
				"scrollY",
				0,
				layout.getTop() + activity.selectedCategoryLayout.getTop())
		.setDuration(
				500 - (4 - activity.selectedCategoryIndex) * 50).start();
		ObjectAnimator.ofFloat(scrollView, "alpha", 0.0f, 1.0f)
		.setDuration(
				700 - (4 - activity.selectedCategoryIndex) * 70)
		.start();
	}
	
}
