/*
 * Holds the title, url and icon bitmap of one bookmark.
 */
package jp.obtenor.app.ccpl.dialog;

import android.graphics.Bitmap;

public class BookmarkItem {
    public String title;
    public String url;
    public Bitmap icon;
}
