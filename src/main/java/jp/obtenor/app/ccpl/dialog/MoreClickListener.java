package jp.obtenor.app.ccpl.dialog;

import android.view.View;

/**
 * Opens the store list for the current category. Its result comes back through onActivityResult.
 */
class MoreClickListener implements View.OnClickListener {

    final ChangeWidgetDialog owner;

    MoreClickListener(ChangeWidgetDialog dialog) {
        super();
        owner = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.openStore();
    }
}
