package jp.obtenor.app.ccpl.dialog;

import android.view.View;

class OkClickListener implements View.OnClickListener {

    final ChangeWidgetDialog owner;

    OkClickListener(ChangeWidgetDialog dialog) {
        super();
        owner = dialog;
    }

    @Override
    public void onClick(View view) {
        // Pressing OK before any item is picked does nothing.
        if (owner.selectedMaterial != null) {
            owner.applyMaterial(owner.selectedMaterial);
        }
    }
}
