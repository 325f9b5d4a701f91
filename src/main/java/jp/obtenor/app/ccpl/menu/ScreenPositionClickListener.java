/*
 * On click, makes the screen at the position given at construction the activity's home screen.
 */
package jp.obtenor.app.ccpl.menu;

import android.view.View;

class ScreenPositionClickListener implements View.OnClickListener{
	final ScreenEditActivity activity;
	final int position;

	ScreenPositionClickListener(ScreenEditActivity activity,int position){
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.setHomeScreen(position);
	}
}
