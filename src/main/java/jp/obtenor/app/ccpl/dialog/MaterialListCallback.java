/*
 * Receives the widget-list reply, restores the progress bar and buttons, parses the String result
 * into a MaterialList with Gson and passes it to onMaterialsLoaded. A parse failure shows error 3,
 * and any other exception shows error 11. On failure only More is re-enabled, so OK stays disabled
 * until a later load succeeds.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;

import com.google.gson.Gson;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.MaterialList;

class MaterialListCallback implements ApiCallback {

    final ChangeWidgetDialog owner;

    MaterialListCallback(ChangeWidgetDialog dialog) {
        super();
        owner = dialog;
    }

    @Override
    public void onComplete(Object result) {

        owner.progressBar.setVisibility(View.GONE);
        owner.okButton.setEnabled(true);
        owner.moreButton.setEnabled(true);
        try {
            Gson gson = new Gson();
            MaterialList materialList = null;
            try {
                materialList = gson.fromJson((String) result, MaterialList.class);
            } catch (Exception e1) {
                owner.showError(3);
                return;
            }
            owner.onMaterialsLoaded(materialList);
        } catch (Exception e) {
            owner.showError(11);
        }
    }

    @Override
    public void onFailure(int code) {
        try {
            owner.moreButton.setEnabled(true);
            owner.progressBar.setVisibility(View.GONE);
            owner.showError(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
