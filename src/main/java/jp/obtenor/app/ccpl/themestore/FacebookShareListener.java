/*
 * Shares the theme or the app to Facebook when tapped. If the Facebook app is missing or row 0 of
 * defaultShareApps has no activity class, it opens the store page instead. Otherwise it builds and
 * presents a share dialog, hands the pending call to facebookHelper, returns an unlock result,
 * finishes the activity and logs an analytics event.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.facebook.widget.FacebookDialog;

import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class FacebookShareListener implements View.OnClickListener {
	final String text;
	private final ShowOffActivity activity;

	FacebookShareListener(ShowOffActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		if (!IntentUtil
				.isPackageInstalled(activity,
						"com.facebook.katana") ||
				TextUtils.isEmpty(activity.defaultShareApps[0][2])) {
			IntentUtil.openStore(activity, "com.facebook.katana");
			return;
		}
		FacebookDialog.ShareDialogBuilder builder = new FacebookDialog.ShareDialogBuilder(
				activity);
		String caption;
		// A theme share links to the constructor text and always sets the picture. An app share
		// links to shareUrl and adds a picture only when themeImageUrl is non-empty.
		if (activity.fromTheme) {
			caption = activity.getString(R.string.show_off_content_text_theme,
					activity.themeTitle);
			builder.setLink(text);
			builder.setPicture(activity.themeImageUrl);
		} else {
			caption = activity.getString(R.string.show_off_content_text_app);
			builder.setLink(activity.shareUrl);
			if (!TextUtils.isEmpty(activity.themeImageUrl)) {
				builder.setPicture(activity.themeImageUrl);
			}
		}
		FacebookDialog shareDialog = builder
				.setCaption(caption)
				.setApplicationName(
						activity.getString(R.string.application_name))
				.build();
		activity.facebookHelper.trackPendingDialogCall(shareDialog.present());
		Intent intent = new Intent();
		// The unlock result is set and the activity finished right after the dialog is presented,
		// without waiting for FacebookShareCallback.
		intent.putExtra("key_unlock", true);
		intent.putExtra("key_unlocked_theme_id", activity.themeId);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();

		AnalyticsTracker.trackEvent(
				activity, "シェア施策",
				String.valueOf(activity.themeId),
				"com.facebook.katana");
	}
}
