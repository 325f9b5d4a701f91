/*
 * Closing the finish dialog is the whole action here; unlike the back-home button, no broadcast is
 * sent.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {
  final ShortcutFinishDialog dialog;
  
  ContinueClickListener(ShortcutFinishDialog dialog) {
    this.dialog = dialog;
  }
  
  public void onClick(View v) {
    this.dialog.dismiss();
  }
}
