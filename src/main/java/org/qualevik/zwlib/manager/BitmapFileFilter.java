/*
 * Accepts names ending in a common image extension, compared in lower case so PHOTO.JPG passes.
 * Only the name is checked.
 */
package org.qualevik.zwlib.manager;

import java.io.File;
import java.io.FilenameFilter;

/* Filter for bitmap files */
final class BitmapFileFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String name) {
		String lc = name.toLowerCase();
		return lc.endsWith(".png") || lc.endsWith(".jpg") || lc.endsWith(".jpeg")
				|| lc.endsWith(".gif") || lc.endsWith(".webp") || lc.endsWith(".bmp");
	}
}
