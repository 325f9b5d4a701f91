/*
 * Acts on a card tapped in the icon dialog's pager. A card whose premium is not 0 starts
 * ThemeDetailActivity for its id and stops there; otherwise the image is loaded asynchronously,
 * and when it arrives it is stored in selectedBitmap before selectMaterial and
 * updateSelection(true) run.
 */
package jp.obtenor.app.ccpl.dialog;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import jp.obtenor.app.ccpl.themestore.ThemeDetailActivity;
import jp.obtenor.app.ccpl.themestore.model.Material;

/**
 * A tapped store card: a free card's image becomes the new icon; a premium one opens its store
 * page, where it is bought first.
 */
class ThemeSelectCallback {
    final ChangeIconDialogFragment fragment;

    ThemeSelectCallback(ChangeIconDialogFragment fragment) {
        this.fragment = fragment;
    }

    void onSelect(final Material material) {
        if (material.premium != 0) {
            fragment.startActivity(ThemeDetailActivity.newIntent(fragment.getActivity(), material.getId()));
            return;
        }
        ImageLoader.getInstance().loadImage(material.getImage(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                // The load finishes later; a null bitmap or a fragment no longer attached leaves
                // the selection unchanged, and a failed load calls nothing here.
                if (bitmap != null && fragment.isAdded()) {
                    fragment.selectedBitmap = bitmap;
                    fragment.selectMaterial(material);
                    fragment.updateSelection(true);
                }
            }
        });
    }
}
