/*
 * Forwards a click on the add-screen tile to the edit activity held by its layout listener.
 */
package jp.obtenor.app.ccpl.menu;

import android.view.View;

class AddScreenClickListener implements View.OnClickListener{
	final AddScreenLayoutListener parent;

	AddScreenClickListener(AddScreenLayoutListener listener){
		this.parent = listener;
	}

	@Override
	public void onClick(View v) {
		parent.activity.addScreen();
	}
}
