/*
 * Background work for a mode-2 save: saves the activity's wallpapers, then posts
 * DismissAndFinishRunnable to the handler so that the dialog and activity are touched on the
 * handler's thread, not this one.
 */
package jp.obtenor.app.ccpl.menu;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;

class SaveRunnable implements Runnable{
	final SaveClickListener clickListener;
	final Handler handler;
	final ProgressDialog dialog;
	final SharedPreferences.Editor editor;

	SaveRunnable(SaveClickListener clickListener,Handler handler,ProgressDialog dialog,SharedPreferences.Editor editor){
		this.clickListener = clickListener;
		this.handler = handler;
		this.dialog = dialog;
		this.editor = editor;
	}
	@Override
	public void run() {
		clickListener.activity.saveWallpapers();
		handler.post(new DismissAndFinishRunnable(this));
	}
}
