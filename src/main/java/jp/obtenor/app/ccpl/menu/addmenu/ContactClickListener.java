/*
 * Handles a tap in the contact list dialog by building a launcher icon and then creating a call,
 * mail or contact-view shortcut. The icon is the contact's photo, or a placeholder when there is
 * none, with a small badge for the shortcut kind drawn over it. The item's className selects the
 * kind, and its order field serves as the contact id. When a contact has exactly one number or
 * address, AddActivity is finished with the shortcut straight away. Otherwise a choice dialog is
 * opened and finishes the shortcut itself, reaching the fragment and activity back through this
 * listener.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.io.InputStream;
import java.util.List;

import jp.obtenor.app.widgets.R;

class ContactClickListener implements AdapterView.OnItemClickListener {
	final ContactListDialog parentDialog;

	ContactClickListener(ContactListDialog parentDialog) {
		this.parentDialog = parentDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView,
			View view, int pos, long id) {
		ShortcutItem item = parentDialog.adapter.getItem(pos);

		// An item without a className creates no shortcut; the tap only closes the list dialog.
		if (item.className == null) {
			parentDialog.dismiss();
		} else {
			Bitmap decodedBitmap;

			if (!TextUtils.isEmpty(item.imageUri)) {
				// item.order is used as the contact row id, and the photo stream is read from the
				// contacts provider under that id.
				Uri uri = ContentUris.withAppendedId(
						ContactsContract.Contacts.CONTENT_URI, item.order);

				InputStream input = ContactsContract.Contacts
						.openContactPhotoInputStream(parentDialog.getActivity()
								.getContentResolver(), uri);

				// If this yields null because the contact has no photo, createScaledBitmap below
				// throws and the catch substitutes the placeholder image.
				decodedBitmap = BitmapFactory.decodeStream(input);
			} else {
				decodedBitmap = BitmapFactory.decodeResource(
						parentDialog.getResources(), R.drawable.noimage_man);
			}

			Bitmap photo;
			// width is the system launcher icon size in pixels; the scaled photo and the final
			// composite are both width-by-width squares.
			int width = (int) parentDialog.getResources().getDimension(
					android.R.dimen.app_icon_size);
			try {
				photo = Bitmap.createScaledBitmap(decodedBitmap, width, width,
						false);
			} catch (Exception e) {
				decodedBitmap = BitmapFactory.decodeResource(
						parentDialog.getResources(), R.drawable.noimage_man);
				photo = Bitmap.createScaledBitmap(decodedBitmap, width, width,
						false);
			}

			// Any className other than "contact" or "tel" gets the mail badge.
			Bitmap icon = item.className.equals("contact") ? BitmapFactory
					.decodeResource(parentDialog.getResources(),
							R.drawable.shortcuticon_contact)
					: item.className.equals("tel") ? BitmapFactory
							.decodeResource(parentDialog.getResources(),
									R.drawable.shortcuticon_tel) : BitmapFactory
							.decodeResource(parentDialog.getResources(),
									R.drawable.shortcuticon_mail);

			// The badge is a third of the icon side, so a 48 pixel icon gets a 16 by 16 badge.
			Bitmap badge = Bitmap.createScaledBitmap(icon, width / 3,
					width / 3, false);

			Bitmap mergedBitmap = Bitmap.createBitmap(width, width,
					Bitmap.Config.ARGB_8888);

			// contact photo with the shortcut type badge in the lower-left third
			Canvas canvas = new Canvas(mergedBitmap);

			canvas.drawBitmap(photo, 0, 0, null);

			// With width 48 the badge's top edge is at 48 / 3 * 2 = 32, so it fills rows 32 to 47
			// along the left edge.
			canvas.drawBitmap(badge, 0, width / 3 * 2, null);

			if (item.className.equals("tel")) {
				List phones = parentDialog.parent.getPhoneNumbers(item.order);
				// Exactly one number creates the shortcut at once; zero or several open the choice
				// dialog, which lists whatever numbers were found.
				if (phones.size() == 1) {
					parentDialog.dismiss();

					parentDialog.parent.finishWithShortcut(
							parentDialog.parent.buildShortcutIntent(
									item.title, mergedBitmap, "tel",
									(String) phones.get(0),
									new Intent("android.intent.action.CALL", Uri
											.parse("tel:"
													+ (String) phones.get(0))))
									, 1);
				} else {
					// The dialog receives this listener so it can reach the list dialog and
					// AddActivity, plus the composite icon and the item whose title names the
					// shortcut.
					TelChoiceDialog df = new TelChoiceDialog(this, phones,
							item, mergedBitmap);
					df.show(parentDialog.getActivity().getFragmentManager(),
							"dialog");
				}
			} else if (item.className.equals("mail")) {
				List mails = parentDialog.parent.getEmailAddresses(item.order);
				if (mails.size() == 1) {
					String mail = (String) mails.get(0);
					parentDialog.dismiss();
					parentDialog.dialog.dismiss();

					parentDialog.parent.finishWithShortcut(
							parentDialog.parent.buildShortcutIntent(
									item.title, mergedBitmap, "mail", mail,
									new Intent(
											"android.intent.action.SENDTO",
											Uri.parse("mailto:" + mail))), 1);
				} else {
					MailChoiceDialog df = new MailChoiceDialog(this, mails, item,
							mergedBitmap);
					df.show(parentDialog.getActivity().getFragmentManager(),
							"dialog");
				}

			} else if (item.className.equals("contact")) {
				// The contact shortcut views the contact's entry by appending the id to the
				// contacts URI, and it passes an empty detail string.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.withAppendedPath(
						ContactsContract.Contacts.CONTENT_URI,
						String.valueOf(item.order)));

				parentDialog.dismiss();

				parentDialog.parent.finishWithShortcut(
						parentDialog.parent.buildShortcutIntent(item.title,
								mergedBitmap, "contact", "", intent), 1);
			}
		}
	}
}
