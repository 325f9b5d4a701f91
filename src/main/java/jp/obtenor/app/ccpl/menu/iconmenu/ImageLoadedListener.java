/*
 * Receives an image loaded by ImageLoader for the icon design fragment and passes it to the host
 * IconDesignActivity with loadState set to 4.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadedListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final IconDesignFragment owner;

    ImageLoadedListener(IconDesignFragment f) {
        super();
        owner = f;
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Skips a null bitmap and a fragment that is no longer attached, because getActivity()
        // could then be null.
        if (bitmap != null && owner.isAdded()) {
            ((IconDesignActivity) owner.getActivity()).loadState = 4;
            ((IconDesignActivity)owner.getActivity()).resultBitmap= bitmap;
            ((IconDesignActivity)owner.getActivity()).isDialogShowing();
        }
    }
}
