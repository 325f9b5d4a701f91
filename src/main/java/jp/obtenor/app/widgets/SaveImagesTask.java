/*
 * Writes the snippet and whole-page bitmaps as PNG files under the storage root and records their
 * paths as extras on the intent. It then posts FinishSaveTask to the UI thread, which hides the
 * progress dialog and starts that intent. Each run also clears Launcher.ignoreSavedBackground and
 * stores the page index in Launcher.lastPageIndex.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jp.obtenor.app.ccpl.store.StoragePaths;

class SaveImagesTask implements Runnable {
	final Launcher launcher;
	final Bitmap snippetBitmap;
	final Intent intent;
	final Bitmap wholeBitmap;
	final int pageIndex;

	SaveImagesTask(Launcher launcher, Bitmap bitmap, Intent intent, Bitmap whole,
			int page) {
		this.launcher = launcher;
		snippetBitmap = bitmap;
		this.intent = intent;
		wholeBitmap = whole;
		pageIndex = page;
	}

	@Override
	public void run() {
		OutputStream out = null;
		// Both paths are fixed, so every run overwrites the files written by the previous run.
		String snippetpath = StoragePaths.getRootDir() + "/snip.png";
		String wholepath = StoragePaths.getRootDir() + "/whole.png";
		// The intent must be non-null whenever a bitmap is given or ignoreSavedBackground is
		// false, because extras are put on it here before FinishSaveTask checks it.
		if (snippetBitmap != null) {
			File snippetfile = new File(snippetpath);
			try {
				out = new FileOutputStream(snippetfile);
				// PNG is lossless, so the quality value of 80 has no effect.
				snippetBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
				out.flush();
				out.close();
				// The extra is added only after the file is written and closed; after an I/O error
				// it is left out.
				intent.putExtra("BACKGROUND_SNIPPET", snippetpath);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else if (Launcher.ignoreSavedBackground == false) {
			// With no new bitmap, the path of any file left by an earlier run is still passed
			// along, unless ignoreSavedBackground is set.
			intent.putExtra("BACKGROUND_SNIPPET", snippetpath);
		}

		if (wholeBitmap != null) {
			File wholefile = new File(wholepath);
			try {
				out = new FileOutputStream(wholefile);
				wholeBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
				out.flush();
				out.close();
				intent.putExtra("BACKGROUND_WHOLE", wholepath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else if (Launcher.ignoreSavedBackground == false) {
			intent.putExtra("BACKGROUND_WHOLE", wholepath);
		}

		// The flag is reset on every run, so skipping saved backgrounds applies to one save only.
		Launcher.ignoreSavedBackground = false;
		Launcher.lastPageIndex = pageIndex;

		launcher.runOnUiThread(new FinishSaveTask(this));

	}
}
