/*
 * Receives the call, mail and contact shortcut intents from the contact picker and assigns them to
 * the gesture selected in GesturePrefActivity. The three methods run the same steps: a non-null
 * intent is passed through buildShortcutIntent and stored as a ShortcutData on the GestureSetting
 * at activity.selectedIndex, then the list is refreshed and a preview is shown. A null intent
 * clears that gesture's action and only refreshes the list.
 */
package jp.obtenor.app.ccpl.preferences;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.obtenor.app.widgets.ShortcutData;
import jp.obtenor.app.ccpl.dialog.ShortcutIntentListener;

class ShortcutResultListener
  implements ShortcutIntentListener
{
  final GesturePrefActivity activity;
  
  ShortcutResultListener(GesturePrefActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void addCallShortcut(Intent shortcutIntent)
  {
    // buildShortcutIntent is called only for a non-null intent, so customIntent is null exactly
    // when shortcutIntent is.
    Intent customIntent = shortcutIntent != null ? activity.buildShortcutIntent(shortcutIntent) : null;
    if (shortcutIntent != null)
    {
      // Display values are read from the extras set on the built intent, not from the picker's
      // intent.
      String iconPath = customIntent.getStringExtra("HOTSPOT_APP_NAME");
      String name = customIntent.getStringExtra("HOTSPOT_APP_DISPLAY_NAME");
      // selectedIndex was set to the gesture id when the row was tapped, and is used here as a
      // list position.
      activity.gestureItems.get(activity.selectedIndex).action = new ShortcutData(iconPath, name, customIntent);
    }
    else
    {
      // A null intent, such as a cancelled pick, clears the action; the list is redrawn and no
      // preview is shown.
      activity.gestureItems.get(activity.selectedIndex).action = null;
      activity.adapter.notifyDataSetChanged();
      return;
    }
    activity.adapter.notifyDataSetChanged();
    // The preview pairs the gesture's icon resource with the shortcut icon bitmap from the
    // original intent's ICON extra.
    activity.showShortcutPreview(BitmapFactory.decodeResource(activity.getResources(), activity.gestureItems.get(activity.selectedIndex).iconRes), (Bitmap)shortcutIntent.getParcelableExtra("android.intent.extra.shortcut.ICON"));
  }
  
  @Override
  public void addMailShortcut(Intent shortcutIntent)
  {
    // Same steps as the call shortcut, for a mail shortcut.
    Intent customIntent = shortcutIntent != null ? activity.buildShortcutIntent(shortcutIntent) : null;
    if (shortcutIntent != null)
    {
      String iconPath = customIntent.getStringExtra("HOTSPOT_APP_NAME");
      String name = customIntent.getStringExtra("HOTSPOT_APP_DISPLAY_NAME");
      activity.gestureItems.get(activity.selectedIndex).action = new ShortcutData(iconPath, name, customIntent);
    }
    else
    {
      activity.gestureItems.get(activity.selectedIndex).action = null;
      activity.adapter.notifyDataSetChanged();
      return;
    }
    activity.adapter.notifyDataSetChanged();
    activity.showShortcutPreview(BitmapFactory.decodeResource(activity.getResources(), activity.gestureItems.get(activity.selectedIndex).iconRes), (Bitmap)shortcutIntent.getParcelableExtra("android.intent.extra.shortcut.ICON"));
  }
  
  @Override
  public void addContactShortcut(Intent shortcutIntent)
  {
    // Same steps as the call shortcut, for a contact shortcut.
    Intent customIntent = shortcutIntent != null ? activity.buildShortcutIntent(shortcutIntent) : null;
    if (shortcutIntent != null)
    {
      String iconPath = customIntent.getStringExtra("HOTSPOT_APP_NAME");
      String name = customIntent.getStringExtra("HOTSPOT_APP_DISPLAY_NAME");
      activity.gestureItems.get(activity.selectedIndex).action = new ShortcutData(iconPath, name, customIntent);
    }
    else
    {
      activity.gestureItems.get(activity.selectedIndex).action = null;
      activity.adapter.notifyDataSetChanged();
      return;
    }
    activity.adapter.notifyDataSetChanged();
    activity.showShortcutPreview(BitmapFactory.decodeResource(activity.getResources(), activity.gestureItems.get(activity.selectedIndex).iconRes), (Bitmap)shortcutIntent.getParcelableExtra("android.intent.extra.shortcut.ICON"));
  }
}
