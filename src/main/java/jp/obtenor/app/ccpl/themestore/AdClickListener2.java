/*
 * Forwards a click to the adapter that created it, asking it to show a dialog for the one ad bound
 * at construction.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.model.AdList;

class AdClickListener2 implements View.OnClickListener {
	final AdListAdapter host;
	final AdList.Ad ad;

	AdClickListener2(final AdListAdapter host, final AdList.Ad ad) {
		this.host = host;
		this.ad = ad;
	}

	@Override
	public void onClick(View v) {
		host.showAdDialog(ad);
	}

}
