/*
 * On click, exercises both notification paths with fixed sample data. It opens
 * NotificationPopupActivity through its push intent with sample text and two URLs, then calls
 * NotificationHelper.showNotification with sample arguments.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.notification.NotificationHelper;
import jp.obtenor.app.ccpl.notification.NotificationPopupActivity;

class NotificationTestListener implements View.OnClickListener {
	final TestSelectActivity activity;
	NotificationTestListener(final TestSelectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        activity.startActivity(NotificationPopupActivity.createPushIntent(activity,
                "push text push text push text push text", "https://push.example/12","https://play.google.com/store/search?q=cocoppa launcher&c=apps"));
        
        NotificationHelper.showNotification(activity, "test", "https://play.google.com/store/search?q=cocoppa launcher&c=apps", 1111);
    }
}
