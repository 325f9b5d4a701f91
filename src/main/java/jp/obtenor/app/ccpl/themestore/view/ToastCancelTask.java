/*
 * A Runnable posted by LikeToast.show that cancels the toast when its delay elapses.
 */
package jp.obtenor.app.ccpl.themestore.view;

class ToastCancelTask implements Runnable {
	final LikeToast toast;

	ToastCancelTask(LikeToast likeToast) {
		super();
		toast = likeToast;
	}

	@Override
	public void run() {
		toast.cancel();
	}
}
