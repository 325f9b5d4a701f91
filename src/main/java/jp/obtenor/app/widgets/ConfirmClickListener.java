/*
 * Handles the OK button of ShortcutAddDialog. It logs an analytics event, writes the edited name
 * into the request intent, and asks the launcher to add the shortcut at the request's container,
 * screen and cell. It then dismisses the dialog. If the preference allows, a ShortcutFinishDialog
 * follows, holding this listener and the add result so it can reach the add dialog's launcher and
 * icon.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.CocoPPaEditText;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class ConfirmClickListener implements View.OnClickListener {
	final ShortcutAddDialog dialog;
    final String shortcutType;
    final CocoPPaEditText nameEditText;


	ConfirmClickListener(ShortcutAddDialog shortcutAddDialog, String stype,
                         CocoPPaEditText mEtKeyword) {
        this.dialog = shortcutAddDialog;
        this.shortcutType = stype;
        this.nameEditText = mEtKeyword;
	}

	@Override
	public void onClick(View v) {
		// A null or empty shortcut type is reported as "others".
		AnalyticsTracker.trackEvent(dialog.launcher,
				"設置完了", "メニュー経由ショートカット",
				TextUtils.isEmpty(shortcutType) ? "others" : shortcutType);
        // The typed name replaces any name the intent arrived with, so the added shortcut carries
        // the user's label.
        dialog.shortcutRequest.intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, nameEditText.getText().toString());
		DebugLog.log("shortcut", dialog.shortcutRequest.intent.toString());
		ShortcutResult result = dialog.launcher.addShortcut(
                dialog.shortcutRequest.intent, dialog.shortcutRequest.container, dialog.shortcutRequest.screen,
                dialog.shortcutRequest.cellX, dialog.shortcutRequest.cellY, null);
		dialog.dismiss();
		if (ThemerPrefs.isAddShortcutDialogAllowed()) {
			// This local variable shadows the dialog field, so the next line needs this.dialog to
			// reach the add dialog's activity and fragment manager.
			ShortcutFinishDialog dialog = new ShortcutFinishDialog(this, result);
            dialog.show(this.dialog.getActivity().getFragmentManager(), "dialog");
		}
	}
}
