/*
 * Handles a tap on a bookmark in BookmarkPickDialog by turning it into a view-URL shortcut and
 * attaching it to the gesture selected in GesturePrefActivity. It builds an intent carrying the
 * bookmark's title and icon, passes it through the activity's buildShortcutIntent, stores the
 * result as a ShortcutData on the selected GestureSetting, refreshes the gesture list and shows a
 * preview.
 */
package jp.obtenor.app.ccpl.preferences;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import jp.obtenor.app.widgets.ShortcutData;
import jp.obtenor.app.ccpl.dialog.BookmarkAdapter;
import jp.obtenor.app.ccpl.dialog.BookmarkItem;

class BookmarkItemClickListener
  implements AdapterView.OnItemClickListener
{
  final BookmarkPickDialog dialog;
  final BookmarkAdapter adapter;
  /**
   * The same list the adapter was built from, so a click position indexes both the adapter and
   * this list to the same bookmark.
   */
  final ArrayList bookmarks;
  
  BookmarkItemClickListener(BookmarkPickDialog dialog, BookmarkAdapter adapter, ArrayList bookmarks)
  {
    this.dialog = dialog;
    this.adapter = adapter;
    this.bookmarks = bookmarks;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    BookmarkItem bookmarkItem = adapter.getItem(position);
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(bookmarkItem.url));
    // NEW_TASK lets the shortcut start from outside an activity; RESET_TASK_IF_NEEDED resets an
    // existing task when the shortcut brings it forward.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    intent.putExtra("android.intent.extra.shortcut.NAME", ((BookmarkItem)bookmarks.get(position)).title);
    intent.putExtra("android.intent.extra.shortcut.ICON", ((BookmarkItem)bookmarks.get(position)).icon);
    intent.putExtra("android.intent.extra.shortcut.INTENT", intent);
    // The dialog is closed before the selected gesture is updated.
    dialog.dismiss();
    Intent customIntent = dialog.activity.buildShortcutIntent(intent);
    if (intent != null)
    {
      // The display values for ShortcutData come from extras that buildShortcutIntent sets on its
      // result.
      String iconPath = customIntent.getStringExtra("HOTSPOT_APP_NAME");
      String name = customIntent.getStringExtra("HOTSPOT_APP_DISPLAY_NAME");
      ((GestureSetting)dialog.activity.gestureItems.get(dialog.activity.selectedIndex)).action = new ShortcutData(iconPath, name, customIntent);
    }
    else
    {
      ((GestureSetting)dialog.activity.gestureItems.get(dialog.activity.selectedIndex)).action = null;
    }
    // Refreshes the gesture rows so the new action text is shown.
    dialog.activity.adapter.notifyDataSetChanged();
    // The preview pairs the gesture's own icon with the bookmark's favicon or its placeholder.
    dialog.activity.showShortcutPreview(BitmapFactory.decodeResource(dialog.getResources(), ((GestureSetting)dialog.activity.gestureItems.get(dialog.activity.selectedIndex)).iconRes), ((BookmarkItem)bookmarks.get(position)).icon);
  }
}
