/*
 * Gives the design activity the material image loaded after store data arrived. It sets
 * resultBitmap and calls isDialogShowing, leaving loadState as it was.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.graphics.Bitmap;
import android.view.View;

class StoreImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final StoreDataListener listener;
	StoreImageListener(StoreDataListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLoadingComplete(String s, View view,
			android.graphics.Bitmap loadedImage) {
		// Skipped when the load gave no bitmap or the fragment has no activity.
		if (loadedImage != null && listener.fragment.getActivity() != null) {
			((IconDesignActivity) listener.fragment.getActivity()).resultBitmap = loadedImage;
			((IconDesignActivity) listener.fragment.getActivity()).isDialogShowing();
		}
	}
}
