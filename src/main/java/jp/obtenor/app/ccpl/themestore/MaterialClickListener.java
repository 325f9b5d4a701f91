/*
 * Ties one Material and its ClickableImageView to a click. The click opens the material detail on
 * ThemeDetailActivity, passing the stored view whatever view actually received the click.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

class MaterialClickListener implements View.OnClickListener {
    final ThemeDetailActivity activity;
    final Material material;
    final ClickableImageView view;

    MaterialClickListener(ThemeDetailActivity activity,
            Material material, ClickableImageView view) {
        this.activity = activity;
        this.material = material;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.openMaterialDetail(material, view);
    }

}
