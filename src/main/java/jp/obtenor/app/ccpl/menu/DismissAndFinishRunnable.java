/*
 * Runs on the handler's thread after wallpapers are saved: dismisses the progress dialog, commits
 * the preference edits and closes the activity with RESULT_OK.
 */
package jp.obtenor.app.ccpl.menu;

import android.app.Activity;

class DismissAndFinishRunnable implements Runnable{
	final SaveRunnable task;
	DismissAndFinishRunnable(SaveRunnable	task){
		this.task = task;
	}
	@Override
	public void run() {
		try {
			task.dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		task.editor.commit();
		task.clickListener.activity.setResult(Activity.RESULT_OK);

		task.clickListener.activity.finish();

	}
}
