/*
 * Runs on the UI thread after ThemeImageSaveTask saves the image. It opens ShowOffActivity with
 * the saved file path and the theme's title, image URL, id, share URL and unlock flag.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;

class ShowOffLaunchRunnable implements Runnable {
	private final ThemeImageSaveTask task;

	ShowOffLaunchRunnable(ThemeImageSaveTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Intent intent = new Intent(task.activity, ShowOffActivity.class)
				.putExtra("key_theme_image_path",
						task.imageFile.getAbsolutePath())
				.putExtra("key_theme_title",
						task.detail.title)
				.putExtra("key_theme_image_url",
						task.detail.image)
				.putExtra("key_theme_id",
						(long) task.detail.id)
				.putExtra("key_share_url",
						task.detail.shareUrl)
				.putExtra("key_unlock_flg",
						task.unlocked);
		// Only the unlock case waits for a result, using request code 1987; this lets the caller
		// receive the unlock result that the Facebook share path sets.
		if (task.unlocked) {
			task.activity.startActivityForResult(intent, 1987);
		} else {
			task.activity.startActivity(intent);
		}
	}
}
