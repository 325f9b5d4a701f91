/*
 * Turns a tapped browser bookmark into a VIEW intent that carries shortcut name and icon extras,
 * and hands it to the gesture-link activity as a finished shortcut.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import jp.obtenor.app.ccpl.dialog.BookmarkAdapter;
import jp.obtenor.app.ccpl.dialog.BookmarkItem;

class BookmarkItemClickListener
        implements android.widget.AdapterView.OnItemClickListener {

    final BookmarkPickerDialog owner;
    final BookmarkAdapter adapter;
    final ArrayList items;

    BookmarkItemClickListener(BookmarkPickerDialog pickerDialog, BookmarkAdapter bookmarkadapter, ArrayList bookmarks) {
        owner = pickerDialog;
        adapter = bookmarkadapter;
        items = bookmarks;
    }

    /**
     * The same position is used for both the adapter and items. Name and icon are read from items, which
     * is the list the adapter was built from.
     */
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        BookmarkItem bookmarkitem = (BookmarkItem) adapter.getItem(position);
        // The bookmark's url becomes the intent data, so the VIEW action opens that address.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(bookmarkitem.url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Name and icon go under the standard shortcut extra keys, so the receiver reads them the
        // same way as any other shortcut result.
        intent.putExtra("android.intent.extra.shortcut.NAME", ((BookmarkItem) items.get(position)).title);
        intent.putExtra("android.intent.extra.shortcut.ICON", ((BookmarkItem) items.get(position)).icon);
        // The picker is dismissed before the intent is handed over; the second argument, 1, is
        // passed unchanged to completeAddShortcut.
        owner.dismiss();
        owner.activity.completeAddShortcut(intent, 1);
    }
}
