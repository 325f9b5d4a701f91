/*
 * Turns a tapped bookmark into a VIEW intent for its url, adds shortcut name and icon extras,
 * closes the bookmark list and routes the intent by the setup dialog's dialogType.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import jp.obtenor.app.ccpl.themestore.MultiShortcutSetupActivity;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final BookmarkDialog owner;
    final BookmarkAdapter adapter;
    final ArrayList items;

    BookmarkItemClickListener(BookmarkDialog bookmarkDialog, BookmarkAdapter bookmarkAdapter, ArrayList bookmarks) {
        this.owner = bookmarkDialog;
        this.adapter = bookmarkAdapter;
        this.items = bookmarks;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The url comes from the adapter while the title and icon come from the list at the same
        // position, so the two must keep the same order.
        BookmarkItem item = this.adapter.getItem(position);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(item.url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("android.intent.extra.shortcut.NAME", ((BookmarkItem) this.items.get(position)).title);
        intent.putExtra("android.intent.extra.shortcut.ICON", ((BookmarkItem) this.items.get(position)).icon);
        // The bookmark list closes in every branch; only type 4 also closes the setup dialog.
        this.owner.dismiss();
        // Type 0 saves a shortcut. Type 4 casts the activity to MultiShortcutSetupActivity and
        // applies the shortcut at the owner's position. Type 5 saves an icon action under a fixed
        // label. Any other type saves under the theme id as text, so themeId 12 gives "12".
        if (this.owner.owner.dialogType == 0) {
            this.owner.owner.saveShortcut(intent, 1);
        } else if (this.owner.owner.dialogType == 4) {
            ((MultiShortcutSetupActivity) this.owner.getActivity()).applyCustomShortcut(intent, ((BookmarkItem) this.items.get(position)).title, ((BookmarkItem) this.items.get(position)).icon, this.owner.owner.position);
            this.owner.owner.dismiss();
        } else if (this.owner.owner.dialogType == 5) {
            this.owner.owner.saveIconAction(intent, ((BookmarkItem) this.items.get(position)).title, "CocoPPa");
        } else {
            this.owner.owner.saveIconAction(intent, ((BookmarkItem) this.items.get(position)).title, String.valueOf(this.owner.owner.themeId));
        }
    }
}
