/*
 * Shows a list dialog of the browser's saved bookmarks. It queries the bookmark provider for url,
 * title and favicon and builds one BookmarkItem per row. The list goes to a BookmarkAdapter and to
 * a BookmarkItemClickListener that share it, and then the layout scales in. The dialog dismisses
 * itself when paused.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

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
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.dialog.BookmarkAdapter;
import jp.obtenor.app.ccpl.dialog.BookmarkItem;

class BookmarkPickerDialog extends BaseDialogFragment {

    final GestureLinkActivity activity;

    BookmarkPickerDialog(GestureLinkActivity gestureLinkActivity) {
        super();
        activity = gestureLinkActivity;
    }

    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.setContentView(R.layout.dialog_simple_list);
        ListView listview = (ListView) dialog.findViewById(R.id.list_view);
        ArrayList bookmarks = new ArrayList();
        // The selection bookmark=1 keeps saved bookmarks and leaves out history rows in the same
        // table; the query may return null, and each later step checks for that.
        Cursor cursor = activity.getContentResolver().query(Browser.BOOKMARKS_URI, new String[]{"url", "title", "favicon"}, "bookmark=1", null, null);
        // The column indexes fall back to -1 without a cursor; they are read only inside the loop,
        // which needs a cursor.
        int urlIndex = cursor != null ? cursor.getColumnIndex("url") : -1;
        int titleIndex = cursor != null ? cursor.getColumnIndex("title") : -1;
        int faviconIndex = cursor != null ? cursor.getColumnIndex("favicon") : -1;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                BookmarkItem bookmarkitem = new BookmarkItem();
                bookmarkitem.title = cursor.getString(titleIndex);
                bookmarkitem.url = cursor.getString(urlIndex);
                // A row with a favicon blob gets it decoded into a bitmap; a row without one gets
                // the bundled gray placeholder, so every item has an icon.
                if (cursor.getBlob(faviconIndex) != null) {
                    bookmarkitem.icon = BitmapFactory.decodeByteArray(cursor.getBlob(faviconIndex), 0, cursor.getBlob(faviconIndex).length);
                } else {
                    bookmarkitem.icon = BitmapFactory.decodeResource(getResources(), R.drawable.noimage_icongray);
                }
                bookmarks.add(bookmarkitem);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // The adapter and the click listener get the same list, so a clicked position points to
        // the same bookmark in both.
        BookmarkAdapter bookmarkadapter = new BookmarkAdapter(activity, activity.getLayoutInflater(), bookmarks);
        listview.setAdapter(bookmarkadapter);
        listview.setOnItemClickListener(new BookmarkItemClickListener(this, bookmarkadapter, bookmarks));
        LinearLayout linearlayout = (LinearLayout) dialog.findViewById(R.id.layout_main);
        // Scales from zero to full size around a pivot at 15% of the width and 60% of the height,
        // both relative to the view itself (type 1), over 300 ms.
        ScaleAnimation scaleanimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.15F, 1, 0.6F);
        scaleanimation.setDuration(300L);
        linearlayout.startAnimation(scaleanimation);
        return dialog;
    }

    /**
     * Dismissing here closes the picker as soon as its host is paused.
     */
    public void onPause() {
        super.onPause();
        dismiss();
    }
}
