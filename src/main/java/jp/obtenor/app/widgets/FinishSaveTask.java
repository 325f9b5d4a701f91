/*
 * Runs on the UI thread after SaveImagesTask has written its images. It hides the launcher's
 * progress dialog if there is one, starts the task's intent if it is set, and applies a fade
 * transition.
 */
package jp.obtenor.app.widgets;

class FinishSaveTask implements Runnable {
	final SaveImagesTask saveTask;

	FinishSaveTask(SaveImagesTask task) {
		saveTask = task;
	}

	@Override
	public void run() {
		if (saveTask.launcher.progressDialog != null)
			saveTask.launcher.progressDialog.hide();
		if (saveTask.intent != null)
			saveTask.launcher.startActivity(saveTask.intent);
		saveTask.launcher.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
