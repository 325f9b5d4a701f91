/*
 * On click, sets the review, set-default and icon-update popup flags in ThemerPrefs back to true,
 * so each of those popups may show again, then confirms the reset with a short toast.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;
import android.widget.Toast;

import jp.obtenor.app.widgets.ThemerPrefs;

class ResetNotificationSettingsListener implements View.OnClickListener {
	final TestSelectActivity activity;
	ResetNotificationSettingsListener(final TestSelectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
    	ThemerPrefs.setReviewPopupAllowed(true);
    	ThemerPrefs.setSetDefaultPopupAllowed(true);
    	ThemerPrefs.setIconUpdatePopupAllowed(true);
    	Toast.makeText(activity, 
    			"RESET notification setting.\n"+
    			"notification popup is allowed to show\n"+
    			".icon -> edit complete dialog is allowed to show", 
    			Toast.LENGTH_SHORT).show();
    }
}
