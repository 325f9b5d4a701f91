package jp.obtenor.app.ccpl.menu.iconmenu;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import jp.obtenor.app.widgets.ThemerPrefs;

class NotAgainCheckedListener
        implements android.widget.CompoundButton.OnCheckedChangeListener {

    final ShortcutAddFinishDialog owner;
    final CheckBox checkBox;

    NotAgainCheckedListener(ShortcutAddFinishDialog finishDialog, CheckBox checkbox) {
        owner = finishDialog;
        checkBox = checkbox;
    }

    /**
     * The stored value is inverted: a checked box means the popup is not allowed. It reads the
     * captured checkbox, which matches isChecked.
     */
    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        ThemerPrefs.setIconUpdatePopupAllowed(!checkBox.isChecked());
    }
}
