/*
 * Per-screen wallpaper data: thumbnail, file path, order, mode, preview bitmap and a flag that
 * starts unchecked.
 */
package jp.obtenor.app.ccpl.menu;

import android.graphics.Bitmap;

class WallpaperItem{
	final ScreenEditActivity activity;
	WallpaperItem(ScreenEditActivity activity){
		this.activity = activity;
		checked = false;
	}

	Bitmap thumbnail;
	String path;
	int order;
	int mode;
	boolean checked;
	Bitmap preview;

}
