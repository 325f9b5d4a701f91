/*
 * Saves the review popup opt-out each time the dialog's checkbox changes state.
 */
package jp.obtenor.app.ccpl.notification;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import jp.obtenor.app.widgets.ThemerPrefs;

class NotAgainCheckListener implements CheckBox.OnCheckedChangeListener {

    final ReviewOrderDialog dialog;
    final CheckBox checkBox;
    NotAgainCheckListener(ReviewOrderDialog dialog, CheckBox cb) {
        this.dialog = dialog;
        this.checkBox = cb;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the inverse of the box: checked means the popup is no longer allowed, and
        // unchecked allows it again.
        ThemerPrefs.setReviewPopupAllowed(!checkBox.isChecked());
    }
}
