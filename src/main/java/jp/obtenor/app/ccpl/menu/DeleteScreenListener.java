/*
 * Applies a confirmed screen deletion to the edit activity's shared lists and counters, then asks
 * the activity to redraw. In layout mode 2, the wallpaper entries from the deleted position on are
 * removed. Those after it are re-added with order and file number lowered by one. Screen infos,
 * ids, preview bitmaps, the pending list, the screen count and the home index are then adjusted.
 * Cancel, failure and dismiss only re-enable the view.
 */
package jp.obtenor.app.ccpl.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.view.ScreenCallback;

class DeleteScreenListener implements ScreenCallback {
	final ScreenEditActivity activity;
	final int position;
	final View view;

	DeleteScreenListener(ScreenEditActivity activity, int position, View view) {
		this.activity = activity;
		this.position = position;
		this.view = view;
	}

	@Override
	public void onConfirm(boolean isShow) {
		if (activity.layoutMode == 2) {
			// The loop only locates position, so a position outside the list rebuilds nothing.
			for (int i = 0; i < activity.wallpaperEntries.size(); i++)
				if (i == position) {
					if (i < activity.wallpaperEntries.size()) {
						// rebuild the entries after the deleted one with order and file number shifted down by one
						final ArrayList<WallpaperItem> temp = new ArrayList<WallpaperItem>();
						for (int j = i + 1; j < activity.wallpaperEntries.size(); j++) {
							WallpaperItem we = new WallpaperItem(activity);
							we.order = activity.wallpaperEntries.get(j).order - 1;
							we.mode = activity.wallpaperEntries.get(j).mode;
							if (!TextUtils.isEmpty(activity.wallpaperEntries.get(j).path)) {
								we.thumbnail = activity.wallpaperEntries.get(j).thumbnail;
								// digit before ".png" in "wallN.png"
								final char c = activity.wallpaperEntries.get(j).path
										.charAt(activity.wallpaperEntries.get(j).path.length() - 5);
								// For wall3.png, num is 3 and the rebuilt path ends in wall2.png.
								final int num = Integer.valueOf("" + c);
								we.path = StoragePaths.getPrefsDir()
										+ "/wall" + (num - 1)
										+ ".png";
							}
							DebugLog.log("wallpaperpath5", we.path);
							temp.add(we);
						}

						// Removing from the end keeps lower indexes valid. This drops the deleted
						// entry and every later one, which temp then replaces.
						for (int k = activity.wallpaperEntries.size() - 1; k >= i; k--) {
							try {
								DebugLog.log("wallpaperpath4", activity.wallpaperEntries.get(k).path);
								activity.wallpaperEntries.remove(k);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						activity.wallpaperEntries.addAll(temp);
						for (int j = 0; j < activity.wallpaperEntries.size(); j++)
							DebugLog.log("wallpaperpath7", activity.wallpaperEntries.get(j).path);
					}
					break;
				}
		}

		if (activity.screenIds.contains(position))
			activity.screenIds.remove(position);

		for (int i = 0; i < activity.screenInfos.size(); i++) {
			final ScreenInfo si = activity.screenInfos.get(i);
			if (si.position == position) {
				activity.screenInfos.remove(i);
				break;
			}
		}

		// Later positions shift down to stay contiguous, e.g. 3 becomes 2 after deleting 1.
		for (int i = 0; i < activity.screenInfos.size(); i++) {
			if (activity.screenInfos.get(i).position > position) {
				activity.screenInfos.get(i).position = activity.screenInfos.get(i).position - 1;
			}
		}

		if (position < activity.previewBitmaps.size())
			activity.previewBitmaps.remove(position);

		activity.pendingIds.add(position);
		activity.screenCount--;
		// Keeps the same page as home when an earlier page goes, e.g. home 4 with page 2 deleted
		// becomes 3.
		if (activity.homeScreen > position)
			activity.homeScreen--;
		// Stores the warning choice passed to the callback.
		activity.getSharedPreferences(ThemerPrefs.getPrefsFileName(), Context.MODE_MULTI_PROCESS)
				.edit()
				.putBoolean("wallpaper_show_delete_screen_warning", isShow)
				.apply();
		activity.refreshScreens();
	}

	@Override
	public void onCancel() {
		view.setEnabled(true);
	}

	@Override
	public void onFailure() {
		view.setEnabled(true);
	}

	@Override
	public void onDismiss() {
		view.setEnabled(true);
	}
}
