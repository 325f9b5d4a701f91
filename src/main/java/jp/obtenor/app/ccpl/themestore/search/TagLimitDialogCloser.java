/*
 * Dismisses the TagLimitDialog it was built with when its button is clicked; nothing else happens.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class TagLimitDialogCloser implements View.OnClickListener {

    final TagLimitDialog dialog;

    TagLimitDialogCloser(TagLimitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();        
    }
};
