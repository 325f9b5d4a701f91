/*
 * Holds one row of the contact picker: the name, the kind (the click handler checks "contact",
 * "tel" and "mail"), the photo URI and the contact id.
 */
package jp.obtenor.app.ccpl.dialog;

class ContactItem {
    String displayName;
    String kind;
    String photoUri;
    long contactId;
    String[] phoneNumbers;
    final ContactPickerDialogFragment outerDialog;

    ContactItem(ContactPickerDialogFragment outerDialog) {
        this.outerDialog = outerDialog;
    }
}
