/*
 * Toggles the favorites-only filter. It flips the like button and swaps its icon, writes is_like
 * as "1" or "0" into the query parameters, and reloads from page one.
 */
package jp.obtenor.app.ccpl.menu.widgetmenu;

import android.view.View;

import jp.obtenor.app.widgets.R;

class LikeClickListener implements View.OnClickListener {
    final WidgetDesignActivity activity;

    LikeClickListener(WidgetDesignActivity widgetDesignActivity) {
        activity = widgetDesignActivity;
    }

    @Override
    public void onClick(View v) {

        activity.likeButton.setSelected(!activity.likeButton.isSelected());
        activity.likeButton.setImageResource(activity.likeButton.isSelected() ? R.drawable.sortlike_big_on
                : R.drawable.sortlike_big);
        // appendMaterials checks this value to choose the favorites empty-state message.
        activity.params.put("is_like", activity.likeButton.isSelected() ? "1" : "0");
        activity.page = 1;
        activity.loadPage();

    }
}
