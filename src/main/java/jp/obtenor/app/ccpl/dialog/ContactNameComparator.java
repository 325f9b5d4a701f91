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
        String str1 = ((ContactItem) first).displayName;
        String str2 = ((ContactItem) second).displayName;
        int i = 0;
        if ((!TextUtils.isEmpty(str1)) && (!TextUtils.isEmpty(str2))) {
            i = str1.compareTo(str2);
            if (i == 0) {
                i = ((ContactItem) first).displayName
                        .compareTo(((ContactItem) second).displayName);
            }
        } else if (!TextUtils.isEmpty(str1)) {
            i = -1;
        } else if (!TextUtils.isEmpty(str2)) {
            i = 1;
        }
        return i;
    }
}
