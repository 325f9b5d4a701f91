/*
 * Receives a loaded material image from Universal Image Loader and hands it to the host
 * IconDesignActivity. The image gets rounded corners from the fragment and is stored as
 * resultBitmap. It is then shown through isDialogShowing, and loadState is set to 3.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final IconMaterialFragment owner;

    ImageLoadListener(IconMaterialFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Failed loads are ignored. The isAdded check stops getActivity from returning null once
        // the fragment is detached.
        if (loadedImage == null) {
            return;
        }
        if (owner.isAdded() == false)
            return;

        ((IconDesignActivity) owner.getActivity()).resultBitmap = owner
                .roundCorners(loadedImage);
        ((IconDesignActivity) owner.getActivity()).isDialogShowing();

        ((IconDesignActivity) owner.getActivity()).loadState = 3;

    }
}
