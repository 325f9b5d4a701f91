/*
 * When the user picks an app in the shortcut chooser, it marks the activity as awaiting a result
 * and starts that app's CREATE_SHORTCUT activity by package and class, with request code 1988.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import jp.obtenor.app.ccpl.dialog.ShortcutSelectListener;

class ShortcutAppSelectedListener
        implements ShortcutSelectListener {

    final GestureLinkActivity activity;

    ShortcutAppSelectedListener(GestureLinkActivity gestureLinkActivity) {
        activity = gestureLinkActivity;
    }

    @Override
	public void onShortcutSelected(ResolveInfo resolveinfo) {
        activity.awaitingResult = true;
        Intent intent = new Intent("android.intent.action.CREATE_SHORTCUT");
        intent.setClassName(resolveinfo.activityInfo.packageName, resolveinfo.activityInfo.name);
        activity.startActivityForResult(intent, 1988);
    }
}
