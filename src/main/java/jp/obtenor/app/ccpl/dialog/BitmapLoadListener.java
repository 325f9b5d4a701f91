/*
 * Finishes an icon change once Universal Image Loader has fetched the image. It dismisses the
 * activity's progress dialog, converts the bitmap with BitmapUtils.convertIcon when the argument
 * flag asks for it, and passes the result to the activity's updateShortcut for the given item.
 */
package jp.obtenor.app.ccpl.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import jp.obtenor.app.widgets.ItemInfo;
import jp.obtenor.app.ccpl.store.BitmapUtils;

/**
 * 画像の読み込み完了時に呼び出される.
 */
class BitmapLoadListener extends SimpleImageLoadingListener {
	final ParentAppDialogActivity activity;
	final Bundle arguments;
	final ItemInfo item;

	BitmapLoadListener(final ParentAppDialogActivity activity, final Bundle arguments, final ItemInfo item) {
		this.activity = activity;
		this.arguments = arguments;
		this.item = item;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.dialogFragment.dismiss();
		// Conversion happens only when the boolean argument checked here is true; an absent key
		// counts as false.
		Bitmap finalIcon = arguments.getBoolean("key_cocoppa", false) ? BitmapUtils.convertIcon(loadedImage) : loadedImage;
		activity.updateShortcut(item, finalIcon);
	}
}
