/*
 * Takes the full image of a free material tapped in the icon grid. Once the image has loaded, it
 * gives that image to the hosting design activity.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.graphics.Bitmap;
import android.view.View;

class AdThumbnailListener  extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final IconMenuFragment fragment;
	AdThumbnailListener(IconMenuFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onLoadingComplete(String s, View view,
			android.graphics.Bitmap loadedImage) {
		// Does nothing when the load gave no bitmap or the fragment is no longer added, because
		// the activity is needed for the cast below.
		if (loadedImage != null && fragment.isAdded()) {
			((IconDesignActivity) fragment.getActivity()).loadState = 2;
			((IconDesignActivity) fragment.getActivity()).resultBitmap = loadedImage;
			((IconDesignActivity) fragment.getActivity()).isDialogShowing();
		}
	}
}
