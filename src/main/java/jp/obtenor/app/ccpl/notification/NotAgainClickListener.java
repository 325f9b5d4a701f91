/*
 * Lets a tap on the label toggle the review checkbox; setChecked then fires the box's change
 * listener, which saves the choice.
 */
package jp.obtenor.app.ccpl.notification;

import android.view.View;
import android.widget.CheckBox;

class NotAgainClickListener implements View.OnClickListener {

    final ReviewOrderDialog dialog;
    final CheckBox checkBox;
    NotAgainClickListener(ReviewOrderDialog dialog, CheckBox cb) {
        this.dialog = dialog;
        this.checkBox = cb;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
