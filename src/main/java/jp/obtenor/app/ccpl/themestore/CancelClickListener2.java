package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
  final UseMaterialDialog dialog;
  
  CancelClickListener2(UseMaterialDialog dialog) {
    this.dialog = dialog;
  }
  
  public void onClick(View view) {
    if (this.dialog.isAdded()) {
      this.dialog.dismiss();
      return;
    }
  }
}
