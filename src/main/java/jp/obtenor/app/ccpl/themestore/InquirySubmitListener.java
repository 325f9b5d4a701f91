/*
 * Sends the inquiry using the text field's content as read at the moment of the click, so edits
 * made before the tap are included.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;
import android.widget.EditText;

class InquirySubmitListener implements View.OnClickListener {
    final InquiryActivity activity;
    final EditText text;

    InquirySubmitListener(InquiryActivity inquiryActivity, EditText editText) {
        activity = inquiryActivity;
        text = editText;
    }

    @Override
    public void onClick(View view) {
        activity.sendInquiryMail(text.getText().toString());
    }
}
