/*
 * Receives call, mail and contact shortcut intents for the setup dialog and turns each into a
 * ShortcutResult through the application's icon manager. It copies the name and icon extras and
 * the new-task and reset-task flags onto the result's intent. It then routes the intent by the
 * owner's dialogType in the same four ways as the bookmark list. When the icon manager returns
 * null, nothing is saved and the dialog stays open.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.ShortcutResult;
import jp.obtenor.app.ccpl.themestore.MultiShortcutSetupActivity;

class ShortcutIntentHandler implements ShortcutIntentListener {
    final SetupIconDialog owner;

    ShortcutIntentHandler(SetupIconDialog setupIconDialog) {
        this.owner = setupIconDialog;
    }

    @Override
    public void addCallShortcut(Intent intent) {
        Bitmap bitmap = (Bitmap) intent.getParcelableExtra("android.intent.extra.shortcut.ICON");
        // The incoming intent and a null third argument go to the icon manager; everything below
        // runs only for a non-null result.
        ShortcutResult result = ((LauncherApplication) this.owner.getActivity().getApplication()).getIconManager().createShortcutResult(this.owner.getActivity(), intent, null);
        if (result != null) {
            // The new-task and reset-task-if-needed flags let the shortcut open in its own task,
            // reset to its start when required.
            result.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Name and icon are copied from the incoming intent, so the result intent carries the
            // same extras the caller set.
            result.intent.putExtra("android.intent.extra.shortcut.NAME", intent.getStringExtra("android.intent.extra.shortcut.NAME"));
            result.intent.putExtra("android.intent.extra.shortcut.ICON", (Parcelable) intent.getParcelableExtra("android.intent.extra.shortcut.ICON"));
            // For type 0, the call path saves result.intent directly, while the mail and contact
            // paths save result.toIntent().
            if (this.owner.dialogType == 0) {
                this.owner.saveShortcut(result.intent, 1);
            } else if (this.owner.dialogType == 4) {
                ((MultiShortcutSetupActivity) this.owner.getActivity()).applyCustomShortcut(result.intent, intent.getStringExtra("android.intent.extra.shortcut.NAME"), (Bitmap) intent.getParcelableExtra("android.intent.extra.shortcut.ICON"), this.owner.position);
                this.owner.dismiss();
            } else if (this.owner.dialogType == 5) {
                // Type 5 saves the icon action under a fixed label. Any other type uses the theme
                // id as text, so themeId 7 gives "7".
                this.owner.saveIconAction(result.intent, intent.getStringExtra("android.intent.extra.shortcut.NAME"), "CocoPPa");
            } else {
                this.owner.saveIconAction(result.intent, intent.getStringExtra("android.intent.extra.shortcut.NAME"), String.valueOf(this.owner.themeId));
            }
        }
    }

    @Override
    public void addMailShortcut(Intent intent) {
        // The icon manager builds the result first, and the icon bitmap is read from the incoming
        // intent afterwards.
        ShortcutResult result = ((LauncherApplication) this.owner.getActivity().getApplication()).getIconManager().createShortcutResult(this.owner.getActivity(), intent, null);
        Bitmap bitmap = (Bitmap) intent.getParcelableExtra("android.intent.extra.shortcut.ICON");
        if (result != null) {
            result.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            result.intent.putExtra("android.intent.extra.shortcut.NAME", intent.getStringExtra("android.intent.extra.shortcut.NAME"));
            result.intent.putExtra("android.intent.extra.shortcut.ICON", (Parcelable) intent.getParcelableExtra("android.intent.extra.shortcut.ICON"));
            if (this.owner.dialogType == 0) {
                // Type 0 puts the bitmap read above as the icon extra, then saves the intent built
                // by result.toIntent() with argument 1.
                result.intent.putExtra("android.intent.extra.shortcut.ICON", bitmap);
                this.owner.saveShortcut(result.toIntent(), 1);
            } else if (this.owner.dialogType == 4) {
                ((MultiShortcutSetupActivity) this.owner.getActivity()).applyCustomShortcut(result.intent, intent.getStringExtra("android.intent.extra.shortcut.NAME"), (Bitmap) intent.getParcelableExtra("android.intent.extra.shortcut.ICON"), this.owner.position);
                this.owner.dismiss();
            } else if (this.owner.dialogType == 5) {
                this.owner.saveIconAction(result.intent, intent.getStringExtra("android.intent.extra.shortcut.NAME"), "CocoPPa");
            } else {
                this.owner.saveIconAction(result.intent, intent.getStringExtra("android.intent.extra.shortcut.NAME"), String.valueOf(this.owner.themeId));
            }
        }
    }

    @Override
    public void addContactShortcut(Intent intent) {
        // Same pipeline as the mail path, but with no separate bitmap read.
        ShortcutResult result = ((LauncherApplication) this.owner.getActivity().getApplication()).getIconManager().createShortcutResult(this.owner.getActivity(), intent, null);
        if (result != null) {
            result.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            result.intent.putExtra("android.intent.extra.shortcut.NAME", intent.getStringExtra("android.intent.extra.shortcut.NAME"));
            result.intent.putExtra("android.intent.extra.shortcut.ICON", (Parcelable) intent.getParcelableExtra("android.intent.extra.shortcut.ICON"));
            if (this.owner.dialogType == 0) {
                // For type 0, contact shortcuts are also saved through toIntent() without putting
                // the icon again.
                this.owner.saveShortcut(result.toIntent(), 1);
            } else if (this.owner.dialogType == 4) {
                ((MultiShortcutSetupActivity) this.owner.getActivity()).applyCustomShortcut(result.intent, intent.getStringExtra("android.intent.extra.shortcut.NAME"), (Bitmap) intent.getParcelableExtra("android.intent.extra.shortcut.ICON"), this.owner.position);
                this.owner.dismiss();
            } else if (this.owner.dialogType == 5) {
                this.owner.saveIconAction(result.intent, intent.getStringExtra("android.intent.extra.shortcut.NAME"), "CocoPPa");
            } else {
                this.owner.saveIconAction(result.intent, intent.getStringExtra("android.intent.extra.shortcut.NAME"), String.valueOf(this.owner.themeId));
            }
        }
    }
}
