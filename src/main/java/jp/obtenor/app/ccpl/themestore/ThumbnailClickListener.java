/*
 * Thumbnail tap handler that opens ThemePreviewActivity with the adapter's first two image URLs
 * and the tapped page index. The adapter's context must be an Activity for the cast, and its URL
 * list must hold at least two entries.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.view.View;

class ThumbnailClickListener implements View.OnClickListener {

	final int position;
	final ThumbnailPagerAdapter adapter;

	ThumbnailClickListener(ThumbnailPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.context.startActivity(ThemePreviewActivity.newIntent(
				(Activity) adapter.context, adapter.imageUrls.get(0),
				adapter.imageUrls.get(1), position));
	}
	
}
