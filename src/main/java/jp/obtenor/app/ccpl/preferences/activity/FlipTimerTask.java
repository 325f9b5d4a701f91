package jp.obtenor.app.ccpl.preferences.activity;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread and posts one flip of both previews to the UI thread: the fade
 * preview cross-fades, the slide preview slides in from the right, then back from the left.
 */
class FlipTimerTask extends TimerTask {
	final WallPaperTransitionActivity activity;
	final Handler handler;

	FlipTimerTask(WallPaperTransitionActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					cancel();
					return;
				}
				if (activity.slideFlipper.getDisplayedChild() == 0) {
					activity.slideFlipper.setInAnimation(activity.flipperRightIn);
					activity.slideFlipper.setOutAnimation(activity.flipperLeftOut);
					activity.slideFlipper.showNext();
				} else {
					activity.slideFlipper.setInAnimation(activity.flipperLeftIn);
					activity.slideFlipper.setOutAnimation(activity.flipperRightOut);
					activity.slideFlipper.showPrevious();
				}
				activity.fadeFlipper.showNext();
			}
		});
	}
}
