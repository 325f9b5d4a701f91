/*
 * Holds one menu entry: an integer id, a title and an optional icon; a null icon hides the row's
 * icon, and ids above 4 change where the popup is placed.
 */
package com.h.a.a.popup;

import android.graphics.drawable.Drawable;

public class PopupMenuItem {

    private int itemId;

    private String title;

    private Drawable icon;

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }
}
