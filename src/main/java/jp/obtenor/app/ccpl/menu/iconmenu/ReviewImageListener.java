/*
 * Gives the design activity the material image loaded after ReviewPurchaseListener.onStart has
 * refreshed the grid.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.graphics.Bitmap;
import android.view.View;

class ReviewImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final ReviewPurchaseListener listener;
	ReviewImageListener(ReviewPurchaseListener listener) {
		this.listener = listener;
	}
	@Override
	public void onLoadingComplete(String s, View view,
			android.graphics.Bitmap loadedImage) {
		// Skipped when the load gave no bitmap or the fragment has no activity, since the cast
		// below needs one.
		if (loadedImage != null && listener.parent.fragment.getActivity() != null) {
			((IconDesignActivity) listener.parent.fragment.getActivity()).loadState = 2;
			((IconDesignActivity) listener.parent.fragment.getActivity()).resultBitmap = loadedImage;
			((IconDesignActivity) listener.parent.fragment.getActivity()).isDialogShowing();
		}
	}
}
