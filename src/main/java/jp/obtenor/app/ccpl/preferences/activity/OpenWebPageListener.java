package jp.obtenor.app.ccpl.preferences.activity;

import android.content.Intent;
import android.view.View;
import jp.obtenor.app.ccpl.themestore.WebViewActivity;

/**
 * Opens the help web page. Its setting_other link leads to HelpActivity, whose OK result comes back
 * here as request 101.
 */
class OpenWebPageListener implements View.OnClickListener {
	final SettingsActivity activity;

	OpenWebPageListener(SettingsActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(WebViewActivity.newIntent(activity, SettingsActivity.SITE_URL), 101);
	}
}
