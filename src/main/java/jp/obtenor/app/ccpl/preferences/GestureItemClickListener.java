/*
 * Opens GestureLinkActivity for the tapped gesture row and records which gesture is being edited.
 */
package jp.obtenor.app.ccpl.preferences;

import android.view.View;

import jp.obtenor.app.ccpl.menu.iconmenu.GestureLinkActivity;

class GestureItemClickListener implements View.OnClickListener
{
  final GestureSettingAdapter adapter;
  final GestureSetting entry;
  
  GestureItemClickListener(GestureSettingAdapter adapter, GestureSetting entry)
  {
    this.adapter = adapter;
    this.entry = entry;
  }
  
  @Override
  public void onClick(View v)
  {
    jp.obtenor.app.widgets.AppLog.DebugLog.log("GesturePrefActivity", "gesture_id=" + entry.gestureId);
    // Other listeners use selectedIndex as a position in gestureItems, so gestureId must equal the
    // row's position for the right setting to be updated.
    adapter.activity.selectedIndex = entry.gestureId;
    // The result returns under request code 1990, with the gesture's id, label and icon passed
    // along.
    adapter.activity.startActivityForResult(GestureLinkActivity.createIntent(adapter.activity, entry.gestureId, entry.label, entry.iconRes), 1990);
  }
}
