package jp.obtenor.app.ccpl.menu.iconmenu;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import jp.obtenor.app.ccpl.dialog.ShortcutSelectListener;

/**
 * Asks the picked app (messaging, maps or another shortcut provider) to create a shortcut; its
 * reply comes back to onActivityResult as request 1988.
 */
class PickShortcutCallback implements ShortcutSelectListener {
    final IconLinkActivity activity;

    PickShortcutCallback(IconLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShortcutSelected(ResolveInfo info) {
        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        activity.startActivityForResult(intent, 1988);
    }
}
