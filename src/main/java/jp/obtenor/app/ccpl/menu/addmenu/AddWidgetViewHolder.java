/*
 * Holds the four views of one AddWidgetAdapter row, so getView finds them once per inflated row
 * and reuses them through the tag.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

class AddWidgetViewHolder {

    final AddWidgetAdapter adapter;

    AddWidgetViewHolder(AddWidgetAdapter adapter) {
        this.adapter = adapter;
    }

    LinearLayout widgetLayout;
    ClickableImageView widgetImage;
    ImageView premiumImage;
    ImageView checkImage;
}
