/*
 * Handles a tap on a store banner by first recording an analytics event with the banner id. In
 * homescreen mode it either prompts to install the launcher or opens clickUrl with a VIEW intent.
 * Otherwise, a store_top_tab URL switches the store activity's pager to the tab id parsed from the
 * URL. Any other banner tries its sub-URL first and falls back to clickUrl.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.obtenor.app.ccpl.store.LauncherUtils;
import jp.obtenor.app.ccpl.store.UriUtil;
import jp.obtenor.app.ccpl.themestore.model.Banner;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class BannerClickHandler implements View.OnClickListener {
	final BannerPagerAdapter adapter;
	final Banner banner;
	BannerClickHandler(final BannerPagerAdapter adapter, final Banner banner) {
		this.adapter = adapter;
		this.banner = banner;
	}
	@Override
	public void onClick(View v) {
		AnalyticsTracker.trackEvent((Activity) adapter.context,
				"ストア内特集ページ", "タップ", String.valueOf(banner.bannerId));

		// Both homescreen branches test isCocoppaInstalled, so exactly one of them runs whenever
		// homescreenMode is true.
		if (adapter.homescreenMode && !LauncherUtils.isCocoppaInstalled()) {
			((StoreTopActivity) adapter.context).showInstallPrompt("homescreen");
		} else if (adapter.homescreenMode && LauncherUtils.isCocoppaInstalled() == true) {
			Intent click = new Intent("android.intent.action.VIEW", Uri.parse(banner.clickUrl));
			adapter.context.startActivity(click);
		} else {
			// The tab index is parsed from clickUrl and then narrowed from
			// long to int.
			if (banner.clickUrl.contains("store_top_tab")) {
				// This is a tab click so switch to the selected one
				try {
					((StoreTopActivity) adapter.context).viewPager
							.setCurrentItem((int) UriUtil
									.parseIdParam(banner.clickUrl));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// clickUrl is opened only when openUri returns false for the sub-URL.
				if (!UriUtil.openUri((Activity) adapter.context,
						banner.subClickType, banner.subClickUrl)) {

					if (banner.clickUrl.contains("store_top_tab")) {
						// This is a tab click so switch to the selected one
						try {
							((StoreTopActivity) adapter.context).viewPager
									.setCurrentItem((int) UriUtil
											.parseIdParam(banner.clickUrl));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						UriUtil.openUri((Activity) adapter.context,
								banner.clickType, banner.clickUrl);
					}

				}
			}
		}
	}
}
