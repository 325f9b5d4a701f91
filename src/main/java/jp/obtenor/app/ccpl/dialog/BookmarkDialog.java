/*
 * Lists browser bookmarks for the owning setup dialog. Each url, title and favicon row from the
 * bookmarks provider becomes a BookmarkItem. The list goes to an adapter and to a click listener
 * that builds the shortcut. The dialog scales in when created and dismisses itself when paused.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Browser;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import jp.obtenor.app.widgets.R;

class BookmarkDialog extends BaseDialogFragment {
    final SetupIconDialog owner;

    BookmarkDialog(SetupIconDialog service) {
        this.owner = service;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.setContentView(R.layout.dialog_simple_list);
        ListView listView = (ListView) dialog.findViewById(R.id.list_view);
        ArrayList bookmarks = new ArrayList();
        // Only rows with bookmark=1 are read. A null cursor leaves the list empty, and the dialog
        // still opens.
        Cursor query = getActivity().getContentResolver().query(Browser.BOOKMARKS_URI, new String[]{"url", "title", "favicon"}, "bookmark=1", null, null);
        // Column indexes are looked up once. They fall back to -1 without a cursor, and are used
        // only inside the loop guarded by a non-null cursor.
        int urlIndex = query != null ? query.getColumnIndex("url") : -1;
        int titleIndex = query != null ? query.getColumnIndex("title") : -1;
        int faviconIndex = query != null ? query.getColumnIndex("favicon") : -1;
        if (query != null && query.moveToFirst()) {
            do {
                BookmarkItem bookmarkItem = new BookmarkItem();
                bookmarkItem.title = query.getString(titleIndex);
                bookmarkItem.url = query.getString(urlIndex);
                // A bookmark without a favicon gets the gray placeholder image, so every item has
                // an icon.
                if (query.getBlob(faviconIndex) != null) {
                    bookmarkItem.icon = BitmapFactory.decodeByteArray(query.getBlob(faviconIndex), 0, query.getBlob(faviconIndex).length);
                } else {
                    bookmarkItem.icon = BitmapFactory.decodeResource(getResources(), R.drawable.noimage_icongray);
                }
                bookmarks.add(bookmarkItem);
            } while (query.moveToNext());
        }
        if (query != null) {
            query.close();
        }
        BookmarkAdapter bookmarkAdapter = new BookmarkAdapter(getActivity(), getActivity().getLayoutInflater(), bookmarks);
        listView.setAdapter(bookmarkAdapter);
        // The listener gets both the adapter and the raw list, and reads the same position from
        // each.
        listView.setOnItemClickListener(new BookmarkItemClickListener(this, bookmarkAdapter, bookmarks));
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.layout_main);
        // Scales from 0 to 1 on both axes around a point at 15% of the layout's width and 60% of
        // its height, relative to the view itself, over 300 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.15f, 1, 0.6f);
        scaleAnimation.setDuration(300);
        linearLayout.startAnimation(scaleAnimation);
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause means the list is not shown again when the screen returns.
        dismiss();
    }
}
