/*
 * Lists the browser's bookmarks in a dialog and passes taps to BookmarkClickListener.
 * onCreateDialog reads every bookmarked row from the browser provider into BookmarkItems, each
 * with a decoded favicon or a grey placeholder, and installs an adapter over them. The click
 * listener gets this dialog and that adapter, and reaches the host activity through the activity
 * field.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Browser;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.dialog.BookmarkAdapter;
import jp.obtenor.app.ccpl.dialog.BookmarkItem;

class BookmarkDialog extends BaseDialogFragment {

	final AddActivity activity;

	BookmarkDialog(AddActivity a) {
		activity = a;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setContentView(R.layout.dialog_simple_list);
		ListView listView = (ListView) dialog.findViewById(R.id.list_view);

		List<BookmarkItem> items = new ArrayList<BookmarkItem>();
		Cursor cur = getActivity().getContentResolver().query(
				Browser.BOOKMARKS_URI,
				new String[] { Browser.BookmarkColumns.URL,
						Browser.BookmarkColumns.TITLE,
						Browser.BookmarkColumns.FAVICON, }, "bookmark=1", null,
				null);
		// A null cursor or one without columns leaves the list with no adapter, so the dialog
		// opens empty instead of failing.
		if (cur != null && cur.getColumnCount() != 0) {
			int url_i = cur.getColumnIndex(Browser.BookmarkColumns.URL);
			int title_i = cur.getColumnIndex(Browser.BookmarkColumns.TITLE);
			int favi_i = cur.getColumnIndex(Browser.BookmarkColumns.FAVICON);
			if (cur.moveToFirst()) {
				do {
					BookmarkItem item = new BookmarkItem();
					item.title = cur.getString(title_i);
					item.url = cur.getString(url_i);
					// A stored favicon blob that cannot be decoded yields a null icon, which the
					// click listener later replaces.
					if (cur.getBlob(favi_i) != null)
						item.icon = BitmapFactory.decodeByteArray(
								cur.getBlob(favi_i), 0, cur.getBlob(favi_i).length);
					else
						item.icon = BitmapFactory.decodeResource(getResources(),
								R.drawable.noimage_icongray);
					items.add(item);
				} while (cur.moveToNext());
			}
			cur.close();

			BookmarkAdapter adapter = new BookmarkAdapter(getActivity(),
					getActivity().getLayoutInflater(), items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new BookmarkClickListener(this, adapter));
		}
		return dialog;
	}

	/**
	 * Dismissing on pause means the dialog never stays up once its host is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		dismiss();
	}
	
}
