/*
 * Shows the browser bookmarks in a dialog fragment. onCreateDialog queries the bookmarks provider
 * once, turns each row into a BookmarkItem with title, URL and icon, hands the list to a
 * BookmarkAdapter and a ShortcutItemClickListener, then animates the content in. Rows are read
 * only when the dialog is created, so bookmarks added while it is open do not appear.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Browser;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.dialog.BookmarkAdapter;
import jp.obtenor.app.ccpl.dialog.BookmarkItem;

/**
 * Lists the browser's saved bookmarks to pick one as a shortcut.
 */
class IconLinkBookmarkPickerDialog extends BaseDialogFragment {
	/**
	 * The activity passed in supplies the content resolver and the inflater; it is held directly
	 * rather than read through getActivity.
	 */
	final IconLinkActivity activity;

	IconLinkBookmarkPickerDialog(IconLinkActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The layout must contain list_view and layout_main, both looked up by id below.
		dialog.setContentView(R.layout.dialog_simple_list);
		ListView bookmarkList = (ListView) dialog
				.findViewById(R.id.list_view);
		ArrayList<BookmarkItem> bookmarks = new ArrayList<BookmarkItem>();
		// Only rows with bookmark=1 are read, so plain history entries are left out.
		Cursor bookmarkCursor = activity.getContentResolver().query(
				Browser.BOOKMARKS_URI,
				new String[] { Browser.BookmarkColumns.URL,
						Browser.BookmarkColumns.TITLE,
						Browser.BookmarkColumns.FAVICON }, "bookmark=1",
				null, null);
		// A null cursor gives -1 for each column index; those values are never read, because the
		// loop below needs a non-null cursor.
		int urlColIndex = bookmarkCursor == null ? -1 : bookmarkCursor
				.getColumnIndex(Browser.BookmarkColumns.URL);
		int titleColIndex = bookmarkCursor == null ? -1 : bookmarkCursor
				.getColumnIndex(Browser.BookmarkColumns.TITLE);
		int faviconColIndex = bookmarkCursor == null ? -1 : bookmarkCursor
				.getColumnIndex(Browser.BookmarkColumns.FAVICON);
		// An empty cursor leaves the list empty; the cursor is closed in both cases.
		if (bookmarkCursor != null && bookmarkCursor.moveToFirst()) {
			do {
				// One item per row, in cursor order, which is the order the list shows.
				BookmarkItem item = new BookmarkItem();
				item.title = bookmarkCursor.getString(titleColIndex);
				item.url = bookmarkCursor.getString(urlColIndex);
				// Bookmarks without a favicon get a grey placeholder; decodeByteArray returns null
				// for bytes it cannot decode, leaving the icon null.
				if (bookmarkCursor.getBlob(faviconColIndex) != null) {
					item.icon = BitmapFactory.decodeByteArray(
							bookmarkCursor.getBlob(faviconColIndex), 0,
							bookmarkCursor.getBlob(faviconColIndex).length);
				} else {
					item.icon = BitmapFactory.decodeResource(getResources(),
							R.drawable.noimage_icongray);
				}
				bookmarks.add(item);
			} while (bookmarkCursor.moveToNext());
		}
		if (bookmarkCursor != null)
			bookmarkCursor.close();
		BookmarkAdapter adapter = new BookmarkAdapter(activity,
				activity.getLayoutInflater(), bookmarks);
		bookmarkList.setAdapter(adapter);
		// The listener gets the same adapter and list, so a tapped position indexes bookmarks
		// directly.
		bookmarkList.setOnItemClickListener(new ShortcutItemClickListener(this,
				adapter, bookmarks));

		LinearLayout layout = (LinearLayout) dialog
				.findViewById(R.id.layout_main);
		// The content grows from scale 0 to full size around a point 15% across and 60% down
		// itself, over 300 ms.
		ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.15f, Animation.RELATIVE_TO_SELF,
				0.6f);
		scale.setDuration(300);
		layout.startAnimation(scale);

		return dialog;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The dialog is dismissed on pause, so it is not shown again when the screen resumes.
		dismiss();
	}
}
