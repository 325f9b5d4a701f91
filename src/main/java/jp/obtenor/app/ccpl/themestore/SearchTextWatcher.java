/*
 * Watches the text of a CocoPPaEditText and switches its look. Non-empty text calls
 * setPadding(true), shows the clear button and removes the hint. Empty text reverses all three and
 * restores hintText. All three TextWatcher events are also passed unchanged to the optional
 * textChangeListener.
 */
package jp.obtenor.app.ccpl.themestore;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher{

    final CocoPPaEditText editText;

    SearchTextWatcher(CocoPPaEditText editText){
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.length() > 0) {
            editText.setPadding(true);
            editText.clearButton.setVisibility(View.VISIBLE);
            editText.editText.setHint("");
        } else {
            editText.setPadding(false);
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the field does
            // not shift when text is cleared.
            editText.clearButton.setVisibility(View.INVISIBLE);
            editText.editText.setHint(editText.hintText);
        }

        if (null != editText.textChangeListener) {
            editText.textChangeListener.onChanged(s, start, before, count);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if (null != editText.textChangeListener) {
            editText.textChangeListener.beforeChanged(s, start, count, after);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (null != editText.textChangeListener) {
            editText.textChangeListener.afterChanged(s);
        }
    }
}
