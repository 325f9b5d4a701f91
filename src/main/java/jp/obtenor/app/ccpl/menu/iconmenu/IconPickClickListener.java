/*
 * Click handler for a preset icon: it copies the bitmap shown in the image view into the host
 * IconDesignActivity's resultBitmap, calls isDialogShowing, then sets lastUpdateTime and loadState
 * to 1.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

class IconPickClickListener
        implements View.OnClickListener {

    final IconBasicFragment owner;
    final ClickableImageView imageView;

    IconPickClickListener(IconBasicFragment f, ClickableImageView clickableimageview) {
        owner = f;
        imageView = clickableimageview;
    }

    /**
     * The host must be an IconDesignActivity and the view must hold a BitmapDrawable, or a cast
     * throws ClassCastException.
     */
    public void onClick(View view) {
        ((IconDesignActivity) owner.getActivity()).resultBitmap = (android.graphics.Bitmap) ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        ((IconDesignActivity) owner.getActivity()).isDialogShowing();
        ((IconDesignActivity) owner.getActivity()).lastUpdateTime = 1L;
        ((IconDesignActivity) owner.getActivity()).loadState = 1;
    }
}
