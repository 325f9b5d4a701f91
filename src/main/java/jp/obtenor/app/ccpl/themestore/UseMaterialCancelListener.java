/*
 * Cancel button of UseMaterialDialog. It dismisses the dialog only while the dialog is added to an
 * activity; otherwise a tap does nothing.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class UseMaterialCancelListener implements View.OnClickListener {
  final UseMaterialDialog dialog;
  
  UseMaterialCancelListener(UseMaterialDialog dialog) {
    this.dialog = dialog;
  }
  
  public void onClick(View view) {
    if (this.dialog.isAdded()) {
      this.dialog.dismiss();
      return;
    }
  }
}
