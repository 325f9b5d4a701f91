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

    BookmarkItemClickListener(BookmarkPickerDialog f, BookmarkAdapter bookmarkadapter, ArrayList arraylist) {
        owner = f;
        adapter = bookmarkadapter;
        items = arraylist;
    }

    /**
     * Position i is used for both the adapter and items. Name and icon are read from items, which
     * is the list the adapter was built from.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        BookmarkItem bookmarkitem = (BookmarkItem) adapter.getItem(i);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(bookmarkitem.url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("android.intent.extra.shortcut.NAME", ((BookmarkItem) items.get(i)).title);
        intent.putExtra("android.intent.extra.shortcut.ICON", ((BookmarkItem) items.get(i)).icon);
        // The picker closes before the intent is passed on as a shortcut of type 1.
        owner.dismiss();
        owner.activity.completeAddShortcut(intent, 1);
    }
}
