/*
 * Plain holder for the thumbnail, icon, badge and layout views of one grid cell, tied to its
 * MaterialGridAdapter; the constructor sets only the owner, and the view fields are assigned from
 * outside.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.themestore.view.IconView;

class MaterialViewHolder {

    final MaterialGridAdapter owner;
    ClickableImageView thumbnail;
    ClickableImageView secondThumbnail;
    IconView icon;
    ImageView badge;
    LinearLayout priceLayout;
    LinearLayout statusLayout;
    LinearLayout actionLayout;

    MaterialViewHolder(MaterialGridAdapter owner) {
        this.owner = owner;
    }
}
