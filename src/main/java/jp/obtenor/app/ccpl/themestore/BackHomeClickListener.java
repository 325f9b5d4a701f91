/*
 * Closes the finish dialog, then broadcasts an intent with action "kill" from its activity, so any
 * receivers registered for that action respond.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.view.View;

class BackHomeClickListener implements View.OnClickListener {
  final ShortcutFinishDialog dialog;
  
  BackHomeClickListener(ShortcutFinishDialog dialog) {
    this.dialog = dialog;
  }
  
  public void onClick(View v) {
    this.dialog.dismiss();
    Intent killIntent = new Intent("kill");
    this.dialog.getActivity().sendBroadcast(killIntent);
  }
}
