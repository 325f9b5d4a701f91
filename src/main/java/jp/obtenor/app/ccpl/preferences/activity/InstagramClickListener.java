package jp.obtenor.app.ccpl.preferences.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the Instagram page with ACTION_VIEW (the account path is not known, so the site's top page).
 */
class InstagramClickListener implements View.OnClickListener {
	static final String PAGE_URL = "https://www.instagram.com/";

	final SnsPagesActivity activity;

	InstagramClickListener(SnsPagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE_URL)));
	}
}
