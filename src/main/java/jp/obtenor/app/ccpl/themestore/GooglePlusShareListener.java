/*
 * Sends share text and the selected image to the Google+ app when tapped. If the app is missing or
 * row 2 of defaultShareApps has no activity class, it opens the store page instead. Otherwise it
 * sends an ACTION_SEND intent to that row's package and class, starts it with request code 1987,
 * and logs an analytics event with the theme id.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class GooglePlusShareListener implements View.OnClickListener {
	final String text;
	private final ShowOffActivity activity;

	GooglePlusShareListener(ShowOffActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		if (!IntentUtil
				.isPackageInstalled(activity,
						"com.google.android.apps.plus") ||
				TextUtils.isEmpty(activity.defaultShareApps[2][2])) {
			IntentUtil.openStore(activity, "com.google.android.apps.plus");
			return;
		}
		String content;
		// A theme share uses the constructor text; otherwise the activity builds text for the
		// "googleplus" target.
		if (activity.fromTheme) {
			content = text;
		} else {
			content = activity.getShareText("googleplus");
		}
		// Google Plus app
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setClassName(activity.defaultShareApps[2][1],
				activity.defaultShareApps[2][2]);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,
				activity.getString(R.string.show_off_content_title));
		shareIntent.putExtra(Intent.EXTRA_TEXT, content);
		// The image path is read at click time, so it reflects the latest
		// ShareTargetSelectListener selection.
		shareIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(activity.imagePath)));
		activity.startActivityForResult(shareIntent, 1987);
		AnalyticsTracker.trackEvent(activity, "シェア施策",
				String.valueOf(activity.themeId),
				"com.google.android.apps.plus");
	}
}
