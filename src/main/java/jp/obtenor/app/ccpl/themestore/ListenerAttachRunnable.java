/*
 * Runs on the Handler's thread after SlideDelayRunnable's pause. It attaches the theme-detail
 * launch listeners to both image views of the SlideToggleClickListener, printing and swallowing
 * any exception.
 */
package jp.obtenor.app.ccpl.themestore;

class ListenerAttachRunnable implements Runnable {
	final SlideDelayRunnable outer;

	ListenerAttachRunnable(SlideDelayRunnable outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		try {
			outer.outer.imageView.setOnClickListener(new ThemeDetailLaunchListener(this));
			outer.outer.secondImageView
					.setOnClickListener(new ThemeDetailLaunchFallbackListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
