/*
 * Attached to the second image view after the slide. It opens ThemeDetailActivity for the
 * terminal's pickup theme and finishes NotificationActivity, reaching both through the
 * ListenerAttachRunnable, SlideDelayRunnable and SlideToggleClickListener chain.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class ThemeDetailLaunchFallbackListener implements View.OnClickListener {
	private final ListenerAttachRunnable outer;

	ThemeDetailLaunchFallbackListener(ListenerAttachRunnable outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		outer.outer.outer.activity.startActivity(ThemeDetailActivity.newIntent(
				outer.outer.outer.activity, outer.outer.outer.terminal.pickupTheme.themeId));
		outer.outer.outer.activity.finish();
	}
}
