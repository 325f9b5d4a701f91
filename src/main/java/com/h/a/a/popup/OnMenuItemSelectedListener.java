/*
 * Callback that receives the menu item picked from the popup.
 */
package com.h.a.a.popup;

public interface OnMenuItemSelectedListener {

    void onItemSelected(PopupMenuItem item);
}
