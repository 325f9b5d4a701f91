/*
 * Shows a list dialog of device contacts that scales in from a pivot point. onCreateDialog reads
 * the arguments and builds a ContactAdapter from the contacts provider, based on key_witch. "tel"
 * keeps contacts with a phone number and "mail" keeps those with an email. Any other value except
 * "bookmark" keeps all contacts. It then sets up the window and list. The constructor captures the
 * activity, its resources and inflater, which most of the code uses instead of getActivity().
 * Helper methods fetch one contact's numbers or emails and package a chosen shortcut as an Intent.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jp.obtenor.app.widgets.R;

public class ContactPickerDialogFragment extends DialogFragment {
	private String title;
	private float pivotX = 0;
	private float pivotY = 0;
	Activity activity;
	Resources resources;
	/**
	 * Sorts each contact list a builder produces before it is returned.
	 */
	Comparator comparator = new ContactNameComparator(this);
	Dialog dialog;
	ContactAdapter adapter;
	LayoutInflater inflater;
	/**
	 * Kept for item-click handling; this class only stores it and never calls it.
	 */
	ShortcutIntentListener callback;

	/**
	 * Resources and inflater are read from the given Activity at once, so it must be non-null
	 * here.
	 */
	public ContactPickerDialogFragment(Activity activity, ShortcutIntentListener callback) {
		this.activity = activity;
		resources = activity.getResources();
		inflater = activity.getLayoutInflater();
		this.callback = callback;
	}

	/**
	 * The pivots are fractions of the dialog's own size, used by ScaleAnimation: 0,0 grows from
	 * the top-left corner and 0.5,0.5 from the center. witch picks the contact source handled in
	 * onCreateDialog.
	 */
	public static ContactPickerDialogFragment newInstance(Activity activity, String title, String witch, float pivotX, float pivotY,
			ShortcutIntentListener callback) {

		ContactPickerDialogFragment f = new ContactPickerDialogFragment(activity, callback);

		Bundle args = new Bundle();
		args.putString("key_title", title);
		args.putFloat("key_pivot_x", pivotX);
		args.putFloat("key_pivot_y", pivotY);
		args.putString("key_witch", witch);

		f.setArguments(args);

		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle) {

		dialog = new Dialog(activity);

		Bundle args = getArguments();
		if (args != null) {
			// A missing title falls back to an empty string, and missing pivots default to 0, the
			// top-left corner.
			title = args.getString("key_title", "");
			pivotX = args.getFloat("key_pivot_x", 0);
			pivotY = args.getFloat("key_pivot_y", 0);
			// There is no default here, so witch must be set: equals is called on it directly
			// below.
			String witch = args.getString("key_witch");
			if (witch.equals("tel")) {
				adapter = buildTelAdapter();
			} else if (witch.equals("mail")) {
				adapter = buildMailAdapter();
			} else if (!witch.equals("bookmark")) {
				adapter = buildAllContactsAdapter(activity);
			}
		}

		// Must run before the findViewById calls below, because it sets the content view they
		// search.
		setupDialogWindow(dialog);

		TextView titleView = ((TextView) dialog.findViewById(R.id.title));
		titleView.setText(title);
		ListView listView = (ListView) dialog.findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ShortcutItemClickListener(this));
		LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.layout_main);
		// Grows from 0 to full size on both axes around pivotX and pivotY, taken relative to the
		// layout. With pivotX 1 and pivotY 0 it grows out of the top-right corner over 300 ms.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
		scaleAnimation.setDuration(300);
		linearLayout.startAnimation(scaleAnimation);

		return dialog;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismisses whenever the host pauses, so the picker is closed when the activity goes to
		// the background.
		dismiss();
	}

	/**
	 * Shows the dialog through the activity's FragmentManager under the tag "dialog".
	 */
	public static void showContactPicker(Activity activity, String title, String witch, float pivotX, float pivotY, ShortcutIntentListener callback) {
		DialogFragment newFragment = ContactPickerDialogFragment.newInstance(activity, title, witch, pivotX, pivotY, callback);
		newFragment.show(activity.getFragmentManager(), "dialog");
	}

	void setupDialogWindow(Dialog dialog) {
		// Android requires requestFeature before setContentView, so these two calls must stay in
		// this order.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		dialog.setContentView(R.layout.dialog_simple_list);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Uses 90 percent of the screen width; for example, 1080 px gives 972 px.
		double width = resources.getDisplayMetrics().widthPixels * 0.9;
		params.width = (int) width;
		dialog.getWindow().setAttributes(params);
	}

	/**
	 * Runs one Phone query filtered by CONTACT_ID and collects each NUMBER in cursor order. A
	 * contact with no numbers yields an empty list. The count check matters because the do-while
	 * body reads a row before it tests moveToNext.
	 */
	List<String> getPhoneNumbers(long contactId) {
		ContentResolver cr = activity.getContentResolver();
		Cursor phones = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=?", new String[] { Long.toString(contactId) }, null);
		phones.moveToFirst();
		List<String> phoneNumbers = new ArrayList<String>();
		if (phones.getCount() > 0) {
			do {
				String phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
				phoneNumbers.add(phoneNumber);
			} while (phones.moveToNext());
		}
		phones.close();
		return phoneNumbers;
	}

	/**
	 * Follows the same pattern as getPhoneNumbers, but the projection holds only Email.DATA, so
	 * column 0 is read.
	 */
	final List<String> getEmailAddresses(long contactId) {
		ContentResolver cr = activity.getContentResolver();
		Cursor emails = cr.query(Email.CONTENT_URI, new String[] { Email.DATA }, Email.CONTACT_ID + "=?", new String[] { Long.toString(contactId) }, null);
		emails.moveToFirst();
		List<String> emailAddresses = new ArrayList<String>();
		if (emails.getCount() > 0) {
			do {
				emailAddresses.add(emails.getString(0));
			} while (emails.moveToNext());
		}
		emails.close();
		return emailAddresses;
	}

	/**
	 * Puts the name, icon and target Intent under the platform shortcut extras, and the type and
	 * content under this app's own keys, so one Intent carries all five values.
	 */
	public static Intent createShortcutIntent(String shortcutName, Bitmap shortcutIcon, String shortcutType, String shortcutContent, Intent shortcutIntent) {
		Intent intent = new Intent();
		intent.putExtra("key_shortcut_type", shortcutType);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortcutIcon);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra("key_shortcut_content", shortcutContent);
		return intent;
	}

	/**
	 * 連絡先全ての情報を取得する。カテゴリー、ブックマーク以外用
	 * 
	 * @param activity
	 */
	public ContactAdapter buildAllContactsAdapter(Activity activity) {
		// Column indexes follow the projection: 0 is _ID, 1 is DISPLAY_NAME, 2 is PHOTO_URI.
		List<ContactItem> contactList = new ArrayList<ContactItem>();
		ContactAdapter adapter = new ContactAdapter(this, activity, contactList);

		ContentResolver cr = activity.getContentResolver();
		Cursor contacts = cr.query(Contacts.CONTENT_URI, new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.PHOTO_URI }, null, null, null);

		contacts.moveToFirst();
		// The loop runs getCount times and moves forward once per pass; an empty result skips it
		// entirely.
		for (int i = 0; i < contacts.getCount(); i++) {
			ContactItem contact = new ContactItem(this);
			long contactId = contacts.getLong(0);
			String displayName = contacts.getString(1);
			contact.contactId = contactId;
			contact.displayName = displayName;
			contact.photoUri = contacts.getString(2);
			contact.kind = "contact";
			contactList.add(contact);
			contacts.moveToNext();
		}
		contacts.close();
		// Sorted in place on the same list object the adapter was built with.
		Collections.sort(contactList, comparator);
		return adapter;
	}

	/**
	 * 電話のある連絡先のみを取得する
	 */
	private ContactAdapter buildTelAdapter() {
		List<ContactItem> contactList = new ArrayList<ContactItem>();
		ContactAdapter adapter = new ContactAdapter(this, getActivity(), contactList);

		ContentResolver cr = getActivity().getContentResolver();
		// Here index 2 is HAS_PHONE_NUMBER and index 3 is PHOTO_URI, unlike the all-contacts
		// projection.
		Cursor contacts = cr.query(Contacts.CONTENT_URI, new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER, Contacts.PHOTO_URI },
				null, null, null);

		contacts.moveToFirst();
		final int count = contacts.getCount();
		for (int i = 0; i < count; i++) {
			// HAS_PHONE_NUMBER is greater than 0 when the contact has at least one number; a 0
			// skips the row.
			boolean isPhone = contacts.getInt(2) > 0;
			if (isPhone) {
				ContactItem contact = new ContactItem(this);
				long contactId = contacts.getLong(0);
				String displayName = contacts.getString(1);
				contact.contactId = contactId;
				contact.displayName = displayName;
				contact.photoUri = contacts.getString(3);
				contact.kind = "tel";
				contactList.add(contact);
			}
			// This stays outside the if, so skipped rows still move the cursor on instead of being
			// read again.
			contacts.moveToNext();
		}
		contacts.close();
		Collections.sort(contactList, comparator);
		return adapter;
	}

	/**
	 * e-mailアドレスのある連絡先のみを取得する
	 */
	private ContactAdapter buildMailAdapter() {
		ContentResolver cr = getActivity().getContentResolver();
		// メアド情報のみを取得する
		Cursor emails = cr.query(ContactsContract.Data.CONTENT_URI, null, Email.MIMETYPE + " = ?", new String[] { Email.CONTENT_ITEM_TYPE }, null);
		// Maps each contact id to one email. put overwrites, so if contact 7 has two address rows,
		// only the second one read is kept.
		HashMap<Long, String> contactIds = new HashMap<Long, String>();
		// The cursor starts before the first row, so moveToNext alone visits every row.
		while (emails.moveToNext()) {
			long contactId = emails.getLong(emails.getColumnIndex(Email.CONTACT_ID));
			String emailAddress = emails.getString(emails.getColumnIndex(Email.DATA));
			contactIds.put(contactId, emailAddress);
		}
		emails.close();

		List<ContactItem> contactList = new ArrayList<ContactItem>();
		ContactAdapter adapter = new ContactAdapter(this, getActivity(), contactList);

		Cursor contacts = cr.query(Contacts.CONTENT_URI, new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.PHOTO_URI }, null, null, null);

		contacts.moveToFirst();
		final int count = contacts.getCount();
		for (int i = 0; i < count; i++) {
			// The id is read before the check because it is the lookup key into contactIds.
			long contactId = contacts.getLong(0);
			String displayName = contacts.getString(1);
			if (contactIds.containsKey(contactId)) {
				ContactItem contact = new ContactItem(this);
				contact.contactId = contactId;
				contact.displayName = displayName;
				contact.photoUri = contacts.getString(2);
				// The one email kept for this contact is stored in phoneNumbers as a one-element
				// array.
				contact.phoneNumbers = new String[] { contactIds.get(contactId) };
				contact.kind = "mail";
				contactList.add(contact);
			}
			contacts.moveToNext();
		}
		contacts.close();
		Collections.sort(contactList, comparator);
		return adapter;
	}

}
