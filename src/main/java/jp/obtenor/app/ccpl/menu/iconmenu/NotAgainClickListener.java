/*
 * Toggles the 'not again' checkbox when its label is tapped; setChecked fires the box's change
 * listener, which stores the preference.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;
import android.widget.CheckBox;

class NotAgainClickListener
        implements android.view.View.OnClickListener {

    final ShortcutAddFinishDialog owner;
    final CheckBox checkBox;

    NotAgainClickListener(ShortcutAddFinishDialog f, CheckBox checkbox) {
        owner = f;
        checkBox = checkbox;
    }

    public void onClick(View view) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
