/*
 * When a shortcut-providing activity is chosen, this marks the dialog as waiting for a result. It
 * then launches that exact activity with ACTION_CREATE_SHORTCUT under request code 1988, which the
 * dialog uses to recognise the answer.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Intent;
import android.content.pm.ResolveInfo;

class ShortcutCreatorCallback implements ShortcutSelectListener {
    final SetupIconDialog dialog;

    ShortcutCreatorCallback(SetupIconDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShortcutSelected(ResolveInfo info) {
        dialog.awaitingShortcutResult = true;
        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        dialog.startActivityForResult(intent, 1988);
    }
}
