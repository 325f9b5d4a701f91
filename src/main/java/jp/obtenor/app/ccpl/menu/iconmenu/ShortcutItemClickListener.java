/*
 * Turns a tapped bookmark into an intent that views its URL and carries the bookmark's title and
 * icon as shortcut extras. After dismissing the picker it delivers the intent by the activity's
 * dialogType: types 2 and 3 finish with it under the theme id or a fixed label, type 1 returns it
 * as the activity result, and any other type saves it.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import jp.obtenor.app.ccpl.dialog.BookmarkAdapter;
import jp.obtenor.app.ccpl.dialog.BookmarkItem;

class ShortcutItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final IconLinkBookmarkPickerDialog dialog;
    final BookmarkAdapter adapter;
    final java.util.ArrayList items;

    ShortcutItemClickListener(IconLinkBookmarkPickerDialog pickerDialog, BookmarkAdapter bookmarkadapter, java.util.ArrayList bookmarks) {
        dialog = pickerDialog;
        adapter = bookmarkadapter;
        items = bookmarks;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> adapterview, android.view.View view, int position, long id) {
        // The URL comes from the adapter while the title and icon come from items, so both must
        // list the bookmarks in the same order.
        BookmarkItem bookmarkitem = adapter.getItem(position);
        Intent intent = new Intent(
                "android.intent.action.VIEW", Uri.parse(bookmarkitem.url));
        // Starts the viewing app in its own task and resets that task if needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("android.intent.extra.shortcut.NAME",
                ((BookmarkItem) items.get(position)).title);
        intent.putExtra("android.intent.extra.shortcut.ICON",
                ((BookmarkItem) items.get(position)).icon);
        dialog.dismiss();
        if (dialog.activity.dialogType == 2) {
            dialog.activity.finishWithIntent(intent, intent
                    .getStringExtra("android.intent.extra.shortcut.NAME"), String
                    .valueOf(dialog.activity.mThemeId));
        } else
            if (dialog.activity.dialogType == 3) {
                dialog.activity.finishWithIntent(intent, intent
                        .getStringExtra("android.intent.extra.shortcut.NAME"),
                        "CocoPPa");
            } else
                if (dialog.activity.dialogType == 1) {
                    // Type 1 tags the result with mPosition and sets key_is_app to false before
                    // returning RESULT_OK.
                    intent.putExtra("extra_shortcut_position",
                            dialog.activity.mPosition);
                    intent.putExtra("key_is_app", false);
                    dialog.activity.setResult(
                            Activity.RESULT_OK, intent);
                    dialog.activity.finish();
                } else {
                    dialog.activity.saveShortcut(intent, 1);
                }
    }
}
