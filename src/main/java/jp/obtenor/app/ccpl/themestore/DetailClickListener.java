/*
 * Handles the detail link of the material dialog: it dismisses the dialog, then acts on itemInfo's
 * "item_type".
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.store.UriUtil;

class DetailClickListener implements View.OnClickListener {
  final UseCocoPPaMaterialDialog dialog;
  
  DetailClickListener(UseCocoPPaMaterialDialog dialog) {
    this.dialog = dialog;
  }
  
  public void onClick(View view) {
    this.dialog.dismiss();
    if (this.dialog.itemInfo.get("item_type").equals("icon")) {
      // Makes the same customIcon call as the use button for icons, but passes true as the third
      // argument where that button passes false.
      this.dialog.store.customIcon(this.dialog.material.iconImage, this.dialog.material.iconId, true);
      return;
    }
    if (this.dialog.itemInfo.get("item_type").equals("theme")) {
      // For themes, opens a hs_detail URI that carries the material id and clear_history=1; other
      // types do nothing.
      UriUtil.openUri(this.dialog.getActivity(), "default", "cocoppa://cocoppa/hs_detail?id=" + String.valueOf(this.dialog.material.getId()) + "&clear_history=1");
      return;
    }
  }
}
