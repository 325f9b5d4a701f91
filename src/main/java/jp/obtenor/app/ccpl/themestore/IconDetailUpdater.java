/*
 * Rebuilds the detail screen for the current purchase state. It turns the use button into its blue
 * "use this" form, swaps the sections at positions 2 and 3 of the main layout for fresh same-theme
 * icon and this-theme sections, and refreshes the premium ribbon. It touches views, so it must run
 * on the UI thread.
 */
package jp.obtenor.app.ccpl.themestore;

import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.model.Material;

class IconDetailUpdater implements Runnable {
    final IconDetailActivity activity;

    IconDetailUpdater(IconDetailActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        Button button = (Button)activity.findViewById(R.id.btn_use_icon);
        button.setText(activity.getString(R.string.icon_use_this));
        button.setBackgroundResource(R.drawable.btn_blue_selector);
        LinearLayout linearLayout = (LinearLayout)activity.findViewById(R.id.layout_main);
        // Index 3 is removed before index 2 so the earlier child does not shift first; the reverse
        // order would remove the wrong view.
        linearLayout.removeViewAt(3);
        linearLayout.removeViewAt(2);
        // The icon section is added only when themeIcons exists, while the theme section below is
        // always inserted at index 3.
        if (activity.iconDetail.themeIcons != null)
            linearLayout.addView(activity.createThemeLayout("icon", activity.getString(R.string.icon_same_theme), R.color.store_bg_gray_light, R.drawable.icon_pink, activity.iconDetail.themeIcons, false, activity.getString(R.string.theme_icon_use), null, new IconUseClickListener(this)), 2);
        List<Material> materials = activity.buildMaterials(activity.iconDetail.themeId, activity.iconDetail.themeImage, activity.iconDetail.secondThemeImage, activity.iconDetail.productId, activity.iconDetail.newLabel);
        linearLayout.addView(activity.createThemeLayout("theme", activity.getString(R.string.icon_this_theme), R.color.store_bg_gray_dark, R.drawable.theme_pink, materials, false, null, null, null), 3);
        activity.updatePremiumRibbon(activity.isPurchased, activity.hasFlag, activity.iconDetail.discount, activity.iconDetail.newLabel);
    }
}
