/*
 * Click handler for one ad row: a tap passes the ad captured at construction back to
 * AdListAdapter.showAdDialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.model.AdList;

class AdClickListener implements View.OnClickListener {
	final AdListAdapter outer;
	final AdList.Ad ad;

	AdClickListener(AdListAdapter adListAdapter, AdList.Ad ad) {
		this.outer = adListAdapter;
		this.ad = ad;
	}

	@Override
	public void onClick(View view) {
		outer.showAdDialog(ad);
	}
}
