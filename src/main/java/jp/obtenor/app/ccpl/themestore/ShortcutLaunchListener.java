package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;

import jp.obtenor.app.widgets.ShortcutResult;
import jp.obtenor.app.ccpl.menu.iconmenu.IconLinkActivity;

/**
 * Opens IconLinkActivity for the tapped slot with request code 100, passing the slot position and
 * the theme id.
 */
class ShortcutLaunchListener implements OnShortcutItemClickListener {

    final ShortcutLoadFinishTask parent;

    ShortcutLaunchListener(ShortcutLoadFinishTask parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(int position, ShortcutResult result) {

        // A tap is ignored in icon mode, for a null result, when excluded is set, while the buttons are
        // disabled, or for a linked item (isEnforced).
        if ((!parent.loader.activity.adapter.isIconMode())
                && (result != null)
                && (!(result.excluded))
                && (parent.loader.activity.buttonsEnabled)
                && !result.isEnforced
                ) { // if disabled item, cant call onItemCLick

            String packageName = result.getPackageName();
            String activityName = null;
            // An activity name is passed only when the intent names an explicit component.
            // Otherwise it is null.
            if (result.getIntent() != null && result.getIntent().getComponent() != null) {
                activityName = result.getIntent().getComponent().getClassName();
            }
            Intent i = IconLinkActivity.createPositionedIconIntent(
                    parent.loader.activity,
                    packageName,
                    activityName,
                    result.appIcon,
                    parent.loader.activity.themeId, position);
            parent.loader.activity.startActivityForResult(i, 100);


        }
    }
}
