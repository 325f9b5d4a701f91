/*
 * Slides the panel with id slide into place once per NotificationActivity. The first tap marks the
 * activity handled and animates the panel's bottom margin from its current value to 0 over 200 ms
 * through SlideMarginUpdateListener. It also starts SlideDelayRunnable, which gives both image
 * views their theme-detail listeners after the animation.
 */
package jp.obtenor.app.ccpl.themestore;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.model.Terminal;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

class SlideToggleClickListener implements
		View.OnClickListener {
	final NotificationActivity activity;
	final ClickableImageView imageView, secondImageView;
	final Terminal terminal;

	SlideToggleClickListener(NotificationActivity activity,
			ClickableImageView imageView, Terminal terminal,
			ClickableImageView secondImageView) {
		this.activity = activity;
		this.imageView = imageView;
		this.terminal = terminal;
		this.secondImageView = secondImageView;
	}

	@Override
	public void onClick(View v) {
		// Later taps return at once, so the animation and listener attachment run only once;
		// UnlockedThemeClickListener also relies on this flag.
		if (activity.handled) {
			return;
		}
		activity.handled = true;
		View slideView = activity.findViewById(R.id.slide);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) slideView
				.getLayoutParams();
		ValueAnimator va = ValueAnimator
				.ofInt(layoutParams.bottomMargin, 0);
		SlideMarginUpdateListener listener = new SlideMarginUpdateListener(
				this, layoutParams, slideView);
		va.addUpdateListener(listener);
		va.setDuration(200);
		va.start();
		// The Handler is created on the click's thread, the UI thread, so work posted from the
		// background thread runs there.
		final Handler handler = new Handler();
		new Thread(new SlideDelayRunnable(this, handler)).start();
	}

}
