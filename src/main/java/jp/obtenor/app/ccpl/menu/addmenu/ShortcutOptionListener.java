package jp.obtenor.app.ccpl.menu.addmenu;

import android.view.View;

/**
 * Passes the clicked view to the activity's switchMenu.
 */
class ShortcutOptionListener implements View.OnClickListener {
	
	final AddActivity activity;

    ShortcutOptionListener(AddActivity a){
		activity=a;
	}

	@Override
	public void onClick(View v) {
		activity.switchMenu(v);
	}
}
