/*
 * Applies a theme that is already installed when the first-theme dialog's button is pressed. It
 * stores the chosen id as the current theme, closes the dialog and passes the id to
 * SelectThemeActivity.applyTheme.
 */
package jp.obtenor.app.ccpl.tutorial;

import android.app.Dialog;
import android.view.View;

import jp.obtenor.app.widgets.ThemerPrefs;

class ApplyClickListener implements View.OnClickListener {
    final FirstThemeDialog firstThemeDialog;
    final Dialog dialog;

    ApplyClickListener(FirstThemeDialog firstThemeDialog, Dialog dialog) {
        this.firstThemeDialog = firstThemeDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Does nothing once the fragment is detached, because the cast of getActivity below needs
        // an attached fragment.
        if (!firstThemeDialog.isAdded()) {
            return;
        }
        // An id of 0 applies nothing. Integer.MAX_VALUE, set by showFallbackPreview, becomes
        // "fallback", and any other id becomes its decimal text, so 1234 gives "1234".
        if (firstThemeDialog.detail.id != 0l) {
            String id = firstThemeDialog.detail.id == Integer.MAX_VALUE ? "fallback" : firstThemeDialog.detail.id + "";
            ThemerPrefs.setCurrentTheme(id);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            ((SelectThemeActivity) firstThemeDialog.getActivity()).applyTheme(id);
        }
    }
}
