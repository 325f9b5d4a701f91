/*
 * Handles taps on the popup menu's list: with a listener set, it closes the popup and passes on
 * the tapped item, looked up by position in the menu's items list.
 */
package com.h.a.a.popup;

import android.view.View;
import android.widget.AdapterView;

/** Item click listener **/
class ItemClickListener implements AdapterView.OnItemClickListener {


        final PopupMenu popupMenu;

        ItemClickListener( PopupMenu popupMenu) {
            this.popupMenu = popupMenu;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
            // With no listener, a tap closes the popup only when no anchor view was set and is
            // otherwise ignored.
            if (popupMenu.listener != null) {
                popupMenu.popupWindow.dismiss();
                popupMenu.listener.onItemSelected(popupMenu.items.get(index));
            } else {
                // without an anchor view the dialog is closed
                if(popupMenu.anchorView == null)
                    popupMenu.popupWindow.dismiss();
            }
        }
}
