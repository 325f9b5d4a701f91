/*
 * Disables its view, then asks the activity to delete the screen at the position fixed when the
 * listener was built.
 */
package jp.obtenor.app.ccpl.menu;

import android.view.View;

class ScreenItemClickListener implements View.OnClickListener{
	final ScreenEditActivity activity;
	final View view;
	final int position;
	ScreenItemClickListener(ScreenEditActivity activity,View view,int position){
		this.activity = activity;
		this.view = view;
		this.position = position;
	}


	@Override
	public void onClick(View v) {
		view.setEnabled(false);
		activity.deleteScreen(position, view);
	}
}
