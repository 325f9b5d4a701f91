/*
 * Holds the child views of one IconAdapter row. getView looks them up once at inflation and reads
 * them back from the row's tag when the row is reused.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.widget.LinearLayout;

import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.themestore.view.IconView;

class ViewHolder {
    final IconAdapter owner;

    ViewHolder(IconAdapter owner) {
        this.owner = owner;
    }
    IconView iconView;
    ClickableImageView premiumImage;
    ClickableImageView imageView;
    LinearLayout imageLayout;
    LinearLayout bgLayout;
}
