/*
 * Handles a click in the contact picker. It builds a square icon from the contact's photo, or a
 * default image, with a small badge for the item's kind, and then builds the shortcut. A call or
 * mail item with exactly one number or address goes straight to the picker's callback; otherwise a
 * TelChoiceDialog or MailChoiceDialog opens and finishes the work with this listener, the contact
 * and the icon. A contact item becomes a VIEW intent on the contact's URI.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.io.InputStream;
import java.util.List;

import jp.obtenor.app.widgets.R;

class ShortcutItemClickListener implements AdapterView.OnItemClickListener {
    final ContactPickerDialogFragment outerDialog;

    ShortcutItemClickListener(ContactPickerDialogFragment outerDialog) {
        this.outerDialog = outerDialog;
    }

    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
        ContactItem item = (ContactItem) this.outerDialog.adapter.getItem(position);
        Bitmap photo;
        // A photo URI only signals that a photo exists; the bitmap itself is read from the
        // contact's photo stream by contact id.
        if (!TextUtils.isEmpty(item.photoUri)) {
            Uri contactUri = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI, item.contactId);
            InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(
                    this.outerDialog.getActivity().getContentResolver(),
                    contactUri);
            photo = BitmapFactory.decodeStream(photoStream);
        } else {
            photo = BitmapFactory.decodeResource(this.outerDialog.resources,
                    R.drawable.noimage_man);
        }

        // The photo, badge and final icon are all sized from the platform's app icon size.
        int size = (int) this.outerDialog.getResources()
                .getDimension(android.R.dimen.app_icon_size);
        // If the photo could not be decoded, scaling throws and the default image is scaled
        // instead.
        try {
            photo = Bitmap
                    .createScaledBitmap(photo, size, size, false);
        } catch (Exception e) {
            photo = Bitmap.createScaledBitmap(BitmapFactory
                    .decodeResource(this.outerDialog.resources,
                            R.drawable.noimage_man), size, size, false);
        }

        Bitmap badge;
        // The kinds "contact" and "tel" get their own badges, and any other kind gets the mail
        // badge.
        if (item.kind.equals("contact")) {
            badge = BitmapFactory.decodeResource(
                    this.outerDialog.resources, R.drawable.shortcuticon_contact);
        } else if (item.kind.equals("tel")) {
            badge = BitmapFactory.decodeResource(
                    this.outerDialog.resources, R.drawable.shortcuticon_tel);
        } else {
            badge = BitmapFactory.decodeResource(
                    this.outerDialog.resources, R.drawable.shortcuticon_mail);
        }

        // The badge is a third of the icon. With size 48 it is 16 pixels and is drawn at (2, 30),
        // so its bottom sits 2 pixels above the icon's.
        badge = Bitmap.createScaledBitmap(badge, size / 3,
                size / 3, false);
        Bitmap icon = Bitmap.createBitmap(size, size,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(photo, 0.0F, 0.0F, null);
        Paint paint = null;
        // The kind badge goes into the lower left corner of the photo
        canvas.drawBitmap(badge, 2.0F, size / 3 * 2 - 2, paint);
        if (item.kind.equals("tel")) {
            List<?> phoneNumbers = this.outerDialog.getPhoneNumbers(item.contactId);
            // Exactly one number builds the CALL shortcut at once; any other count, including
            // zero, opens the chooser with the whole list.
            if (phoneNumbers.size() == 1) {
                this.outerDialog.dismiss();
                this.outerDialog.callback.addCallShortcut(
                        ContactPickerDialogFragment.createShortcutIntent(item.displayName,
                                icon, "tel", (String) phoneNumbers.get(0), new Intent(
                                        "android.intent.action.CALL", Uri.parse("tel:"
                                        + (String) phoneNumbers.get(0)))));
                return;
            }
            // The chooser is given this listener so that its click handler can reach the picker's
            // dialog and callback.
            new TelChoiceDialog(this, phoneNumbers,
                    item, icon).show(
                    this.outerDialog.activity.getFragmentManager(), "dialog");
            return;
        }
        if (item.kind.equals("mail")) {
            List<?> emailList = this.outerDialog.getEmailAddresses(item.contactId);
            String email;
            // As with phone numbers, only exactly one address skips the chooser.
            if (emailList.size() == 1) {
                email = (String) emailList.get(0);
                this.outerDialog.dismiss();
                this.outerDialog.dialog.dismiss();
                this.outerDialog.callback.addMailShortcut(
                        ContactPickerDialogFragment.createShortcutIntent(item.displayName,
                                icon, "mail", email, new Intent(
                                        "android.intent.action.SENDTO", Uri.parse("mailto:" + email))));
            } else {
                new MailChoiceDialog(this, emailList,
                        item, icon).show(
                        this.outerDialog.activity.getFragmentManager(), "dialog");
            }
        } else if (item.kind.equals("contact")) {
            // A contact shortcut opens the contact's entry, and its detail string is empty.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(
                    Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                            String.valueOf(item.contactId)));
            this.outerDialog.dismiss();
            this.outerDialog.callback.addContactShortcut(
                    ContactPickerDialogFragment.createShortcutIntent(item.displayName,
                            icon, "contact", "", intent));
        }
    }
}
