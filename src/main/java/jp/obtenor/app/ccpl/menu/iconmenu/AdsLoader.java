/*
 * Posted to the main thread after the ad list is copied into the design activity. It fills up to
 * four footer icon slots with ad thumbnails and click handlers, then asks the fragment to load
 * materials.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.model.AdList;
import jp.obtenor.app.ccpl.themestore.view.IconView;

class AdsLoader implements Runnable {
	final IconMenuFragment fragment;
	AdsLoader(IconMenuFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		// A detached fragment has no usable activity or footer, so nothing runs, not even the
		// material load.
		if (!fragment.isAdded()) return;
		List<AdList.Ad> ads = ((IconDesignActivity) fragment.getActivity()).ads;
		if (ads.size() > 0) {
			fragment.adLayout = (LinearLayout) fragment.footerView.findViewById(R.id.ad);
			ImageLoader imageLoader = ImageLoader.getInstance();
			// The footer holds at most four ad icons
			for (int ii = 0; ii < (ads.size() < 4 ? ads.size() : 4); ii++) {
				AdList.Ad ad = ads.get(ii);
				IconView iconView = null;
				// Each index maps to its own fixed slot id, and the loop bound keeps the index in
				// 0..3, so a slot is always found. With 6 ads, slots 1 to 4 are filled. With 2
				// ads, only slots 1 and 2 are filled and the others stay as they were.
				if (ii == 0) {
					iconView = (IconView) fragment.footerView.findViewById(R.id.icon_view1);
				} else if (ii == 1) {
					iconView = (IconView) fragment.footerView.findViewById(R.id.icon_view2);
				} else if (ii == 2) {
					iconView = (IconView) fragment.footerView.findViewById(R.id.icon_view3);
				} else if (ii == 3) {
					iconView = (IconView) fragment.footerView.findViewById(R.id.icon_view4);
				}
				iconView.setBg(R.drawable.iconbg);
				iconView.setMargin(0);
				iconView.loadImage(imageLoader, ad.thumbnail);
				iconView.bindClickListener(new IconMenuAdClickListener(this, ad));
			}
		}
		// Runs even when the ad list is empty. While a request is still pending, loadMaterials
		// sends nothing new.
		fragment.loadMaterials();
	}
}
