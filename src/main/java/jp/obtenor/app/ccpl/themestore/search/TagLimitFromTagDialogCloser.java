/*
 * Dismisses the TagLimitFromTagDialog it was built with when its button is clicked, and does
 * nothing else.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class TagLimitFromTagDialogCloser implements View.OnClickListener {

    final TagLimitFromTagDialog dialog;

    TagLimitFromTagDialogCloser(TagLimitFromTagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();        
    }
};
