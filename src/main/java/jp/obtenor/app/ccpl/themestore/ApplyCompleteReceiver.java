/*
 * Handles the broadcast that a theme apply has finished, for the ApplyCocoPPaThemeActivity it was
 * built with: it marks the activity finished, closes its progress dialog, shows the home-screen
 * dialog wired to an ApplyDialogListener, closes the result fragment when fromCcpl is set, and
 * logs an analytics event carrying the home-screen id.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

public class ApplyCompleteReceiver extends BroadcastReceiver {

	final ApplyCocoPPaThemeActivity activity;

	public ApplyCompleteReceiver(ApplyCocoPPaThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			activity.finished = true;
			activity.progressDialog.dismiss();
			DebugLog.log("cocoppa theme", "applycomplete");
			activity.dialogListener = new ApplyHomeScreenDialog(
					new ApplyDialogListener(ApplyCompleteReceiver.this));
			activity.dialogListener.show(activity.getFragmentManager(),
					"dialog");
			if (activity.fromCcpl) {
				activity.resultFragment.dismiss();
			}
			AnalyticsTracker.trackEvent(activity,
					"\u8a2d\u7f6e\u5b8c\u4e86", 
					activity.fromCcpl ? "CocoPPa\u30db\u30fc\u30e0\u753b\u9762" 
					: "CocoPPa\u30db\u30fc\u30e0\u753b\u9762(CocoPPa\u7d4c\u7531)", 
					String.valueOf(activity.homescreen.hsId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
