/*
 * Click handler on a preview image that finishes the ThemePreviewActivity behind the adapter,
 * closing the preview.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {

	final PreviewPagerAdapter adapter;

	PreviewClickListener(PreviewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.finish();
	}

}
