/*
 * Gives the design activity the full image of a material once a purchase succeeds. The fragment is
 * reached through the purchase listener chain.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.graphics.Bitmap;
import android.view.View;

class PurchaseImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final PurchaseResponseListener listener;
	PurchaseImageListener(PurchaseResponseListener listener) {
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
