/*
 * Opens an ad's click link: the URI parsed from ad.click goes into an ACTION_VIEW intent started
 * from the loader's fragment, so whichever app handles that URI opens it.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.obtenor.app.ccpl.themestore.model.AdList;

class IconMenuAdClickListener implements View.OnClickListener {
	final AdsLoader adsLoader;
	final AdList.Ad ad;
	IconMenuAdClickListener(AdsLoader adsLoader, final AdList.Ad ad) {
		this.adsLoader = adsLoader;;
		this.ad = ad;
	}

	@Override
	public void onClick(View view) {
		try {
			// A bad click URL, or no app to open it, is logged and ignored.
			Uri uri = Uri.parse((ad.click));
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			adsLoader.fragment.startActivity(i);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
