/*
 * Gives the design activity the material image loaded after a purchase started from
 * ReviewPurchaseListener.onStop succeeds. The fragment is reached through two parent links.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.graphics.Bitmap;
import android.view.View;

class ReviewPurchaseImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final ReviewPurchaseResponseListener listener;
	ReviewPurchaseImageListener(ReviewPurchaseResponseListener listener) {
		this.listener = listener;
	}
	@Override
	public void onLoadingComplete(String s, View view,
			android.graphics.Bitmap loadedImage) {
		// Skipped when the load gave no bitmap or the fragment has no activity.
		if (loadedImage != null && listener.parent.parent.fragment.getActivity() != null) {
			((IconDesignActivity) listener.parent.parent.fragment.getActivity()).loadState = 2;
			((IconDesignActivity) listener.parent.parent.fragment.getActivity()).resultBitmap = loadedImage;
			((IconDesignActivity) listener.parent.parent.fragment.getActivity()).isDialogShowing();
		}
	}
}
