/*
 * All three callbacks follow one path: createShortcut builds a ShortcutResult from the picked
 * intent, the result intent gets new-task flags plus the picked name and icon extras, and the
 * activity's dialogType chooses how it leaves. They differ only in which intent is saved when no
 * known dialogType matches and in a repeated icon step for mail.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.ShortcutResult;
import jp.obtenor.app.ccpl.dialog.ShortcutIntentListener;

/**
 * Receives the results of the shortcut-picker dialogs. Each callback asks the
 * application's icon manager to build a shortcut, then either hands it back as
 * the activity result or saves it.
 */
class ShortcutResultCallback implements ShortcutIntentListener {
	final IconLinkActivity activity;
    ShortcutResultCallback(IconLinkActivity iconlinkactivity) {
        activity = iconlinkactivity;
    }

    @Override
    public void addCallShortcut(Intent origintent) {
        Intent intent = origintent;
        Bitmap bitmap = (Bitmap) intent.getParcelableExtra("android.intent.extra.shortcut.ICON");
        // A null result ends the call, and the activity neither finishes nor saves anything.
        ShortcutResult shortcutresult = ((LauncherApplication) activity.getApplication()).getIconManager().createShortcut(activity, intent, null);
        if (shortcutresult != null) {
            // These are the same flags set on bookmark shortcuts, so the target opens in its own
            // task and is reset if needed.
            shortcutresult.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Copying the name and icon from the picked intent overwrites any values already under
            // those keys in the built intent.
            shortcutresult.intent.putExtra("android.intent.extra.shortcut.NAME", origintent.getStringExtra("android.intent.extra.shortcut.NAME"));
            shortcutresult.intent.putExtra("android.intent.extra.shortcut.ICON", (Parcelable) origintent.getParcelableExtra("android.intent.extra.shortcut.ICON"));

            // Types 2 and 3 both call finishWithIntent and differ only in the last argument, the
            // theme id as text or the fixed label; type 1 returns RESULT_OK with the position and
            // key_is_app false.
            if (activity.dialogType == 2) {
                activity.finishWithIntent(shortcutresult.intent, origintent.getStringExtra("android.intent.extra.shortcut.NAME"), String.valueOf(activity.mThemeId));
            } else if (activity.dialogType == 3) {
                activity.finishWithIntent(shortcutresult.intent, origintent.getStringExtra("android.intent.extra.shortcut.NAME"), "CocoPPa");
            } else if (activity.dialogType == 1) {
                shortcutresult.intent.putExtra("extra_shortcut_position", activity.mPosition);
                shortcutresult.intent.putExtra("key_is_app", false);
                activity.setResult(Activity.RESULT_OK, shortcutresult.intent);
                activity.finish();
            } else {
            	// Call shortcuts save the flagged result intent itself, while mail and contact
            	// shortcuts save buildIntent().
            	activity.saveShortcut(shortcutresult.intent, 1);
            }
        }  
    }

    @Override
    public void addMailShortcut(Intent origintent) {
        Intent intent = origintent;
        ShortcutResult shortcutresult = ((LauncherApplication) activity.getApplication()).getIconManager().createShortcut(activity, intent, null);
        // Read from the picked intent and written again below, after the icon extra is copied.
        Bitmap bitmap = (Bitmap) intent.getParcelableExtra("android.intent.extra.shortcut.ICON");
        if (shortcutresult != null) {
            shortcutresult.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            shortcutresult.intent.putExtra("android.intent.extra.shortcut.NAME", origintent.getStringExtra("android.intent.extra.shortcut.NAME"));
            shortcutresult.intent.putExtra("android.intent.extra.shortcut.ICON", (Parcelable) origintent.getParcelableExtra("android.intent.extra.shortcut.ICON"));
            
            // Stores the bitmap read earlier under the same icon key, replacing the value copied
            // just above with one taken from the same extra.
            shortcutresult.intent.putExtra("android.intent.extra.shortcut.ICON", bitmap);
            if (activity.dialogType == 2) {
            	activity.finishWithIntent(shortcutresult.intent, origintent.getStringExtra("android.intent.extra.shortcut.NAME"), String.valueOf(activity.mThemeId));
            } else if (activity.dialogType == 3) {
            	activity.finishWithIntent(shortcutresult.intent, origintent.getStringExtra("android.intent.extra.shortcut.NAME"), "CocoPPa");
            } else if (activity.dialogType == 1) {
                shortcutresult.intent.putExtra("extra_shortcut_position", activity.mPosition);
                shortcutresult.intent.putExtra("key_is_app", false);
                activity.setResult(Activity.RESULT_OK, shortcutresult.intent);
                activity.finish();
            } else {
                // Saves the intent produced by buildIntent rather than the flagged result intent.
                activity.saveShortcut(shortcutresult.buildIntent(), 1);
            }
        }
    }

    @Override
    public void addContactShortcut(Intent origintent) {
        ShortcutResult shortcutresult = ((LauncherApplication) activity.getApplication()).getIconManager().createShortcut(activity, origintent, null);
        if (shortcutresult != null) {
            shortcutresult.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            shortcutresult.intent.putExtra("android.intent.extra.shortcut.NAME", origintent.getStringExtra("android.intent.extra.shortcut.NAME"));
            shortcutresult.intent.putExtra("android.intent.extra.shortcut.ICON", (Parcelable) origintent.getParcelableExtra("android.intent.extra.shortcut.ICON"));
            if (activity.dialogType == 2) {
            	activity.finishWithIntent(shortcutresult.intent, origintent.getStringExtra("android.intent.extra.shortcut.NAME"), String.valueOf(activity.mThemeId));
            } else if (activity.dialogType == 3) {
            	activity.finishWithIntent(shortcutresult.intent, origintent.getStringExtra("android.intent.extra.shortcut.NAME"), "CocoPPa");
            } else if (activity.dialogType == 1) {
                // Type 1 adds mPosition and marks the shortcut as not an app before returning
                // RESULT_OK.
                shortcutresult.intent.putExtra("extra_shortcut_position", activity.mPosition);
                shortcutresult.intent.putExtra("key_is_app", false);
                activity.setResult(Activity.RESULT_OK, shortcutresult.intent);
                activity.finish();
            } else {
                // As with mail, buildIntent supplies the intent that is saved.
                activity.saveShortcut(shortcutresult.buildIntent(), 1);
            }
        }
    }
}
