package jp.obtenor.app.widgets;

import jp.obtenor.app.ccpl.themestore.model.AdList;

/**
 * Click on a promoted app of the drawer footer; handled like a search-footer ad.
 */
class AdClickListener2 extends AdClickListener {
	AdClickListener2(AllAppsFragment fragment, AdList.Ad ad) {
		super(fragment, ad);
	}
}
