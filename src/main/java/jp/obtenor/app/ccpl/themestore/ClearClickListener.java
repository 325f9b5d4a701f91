/*
 * Empties the inner text field of a CocoPPaEditText when the clear button is tapped. It then tells
 * the iconClickListener, if one is set, through onDismissed.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class ClearClickListener implements View.OnClickListener{

    final CocoPPaEditText editText;

    ClearClickListener(CocoPPaEditText editText){
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.editText.setText("");
        if (null != editText.iconClickListener) {
            editText.iconClickListener.onDismissed();
        }
    }
}
