/*
 * Opens the fragment's prepared store intent when there is one. Otherwise it opens the store app's
 * root, falling back to the store website.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MarketLinkClickListener implements View.OnClickListener {
	final AppPageFragment activity;

	MarketLinkClickListener(AppPageFragment aPageFragment) {
		activity = aPageFragment;
	}

	@Override
	public void onClick(View v) {
		if(activity.marketIntent != null ) {
			activity.startActivity(activity.marketIntent);
		}
		else {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://")));
			} catch (ActivityNotFoundException e) {
				activity.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store?hl=en")));
			}
		}
	}

}
