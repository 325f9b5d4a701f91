/*
 * Turns a tapped bookmark row into a shortcut intent that views the bookmark's URL, then dismisses
 * the dialog and finishes the host activity with that intent.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import jp.obtenor.app.ccpl.dialog.BookmarkAdapter;
import jp.obtenor.app.ccpl.dialog.BookmarkItem;
import jp.obtenor.app.widgets.AppLog;
import jp.obtenor.app.widgets.R;

class BookmarkClickListener implements AdapterView.OnItemClickListener {

	final BookmarkDialog dialog;
	final BookmarkAdapter adapter;

	BookmarkClickListener(BookmarkDialog d, BookmarkAdapter a) {
		dialog = d;
		adapter = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BookmarkItem item = adapter.getItem(position);
		// The platform's app icon dimension sets the square size every shortcut icon is scaled to,
		// so favicons of any size come out the same size.
		int iconSize = (int) dialog.getResources().getDimension(
				android.R.dimen.app_icon_size);
		AppLog.log("bookmark", item.url);
		// A favicon that failed to decode gets the grey placeholder the dialog uses for none.
		Bitmap icon = item.icon != null ? item.icon : BitmapFactory.decodeResource(
				dialog.getResources(), R.drawable.noimage_icongray);
		// Scaling uses no filtering, and the shortcut's action is a plain VIEW of the bookmark
		// URL.
		Intent intent = dialog.activity.buildShortcutIntent(item.title, Bitmap.createScaledBitmap(
				icon, iconSize, iconSize, false), "", item.url,
				new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
		dialog.dismiss();
		dialog.activity.finish();
		dialog.activity.finishWithShortcut(intent, 1);
	}
}
