/*
 * Handles the finish dialog's OK button: it opens icon design for the shortcut just added, using
 * its result id cast to int, then dismisses.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;
import android.view.View;

import jp.obtenor.app.ccpl.menu.iconmenu.IconDesignActivity;

class OpenDesignClickListener implements View.OnClickListener {
    final ShortcutFinishDialog dialog;

	OpenDesignClickListener(ShortcutFinishDialog shortcutFinishDialog) {
        dialog = shortcutFinishDialog;
	}

	@Override
	public void onClick(View v) {
		// The launcher is reached through the confirm listener's add dialog, because the finish
		// dialog holds none itself.
		Intent intent = IconDesignActivity.createIntent(
                dialog.confirmListener.dialog.launcher, (int) dialog.result.id, false);
		dialog.startActivity(intent);
		dialog.dismiss();
	}
}
