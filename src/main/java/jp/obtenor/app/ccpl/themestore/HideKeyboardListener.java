/*
 * Dismisses the soft keyboard when clicked, using the window token of the inquiry text field so
 * the keyboard for that field's window is hidden.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class HideKeyboardListener implements View.OnClickListener {
    final InquiryActivity activity;
    final EditText text;

    HideKeyboardListener(InquiryActivity inquiryActivity, EditText editText) {
        activity = inquiryActivity;
        text = editText;
    }

    /**
     * Flag 0 passes no extra hide conditions to hideSoftInputFromWindow.
     */
    @Override
    public void onClick(View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(text.getWindowToken(), 0);
    }
}
