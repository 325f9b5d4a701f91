package jp.obtenor.app.ccpl.dialog;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * Orders contacts by displayName using String.compareTo. Contacts whose name is null or empty sort
 * after named ones and compare as equal to each other.
 */
class ContactNameComparator implements Comparator {
    final ContactPickerDialogFragment outerDialog;

    ContactNameComparator(ContactPickerDialogFragment outerDialog) {
        this.outerDialog = outerDialog;
    }

    public int compare(Object first, Object second) {
        String firstName = ((ContactItem) first).displayName;
        String secondName = ((ContactItem) second).displayName;
        int result = 0;
        if ((!TextUtils.isEmpty(firstName)) && (!TextUtils.isEmpty(secondName))) {
            result = firstName.compareTo(secondName);
            if (result == 0) {
                result = ((ContactItem) first).displayName
                        .compareTo(((ContactItem) second).displayName);
            }
        } else if (!TextUtils.isEmpty(firstName)) {
            result = -1;
        } else if (!TextUtils.isEmpty(secondName)) {
            result = 1;
        }
        return result;
    }
}
