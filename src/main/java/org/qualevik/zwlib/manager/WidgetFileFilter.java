/*
 * Accepts file names ending in .zw or .png, in any letter case, for the template move during
 * upgrades.
 */
package org.qualevik.zwlib.manager;

import java.io.File;
import java.io.FilenameFilter;

/* Filter for zoopers */
final class WidgetFileFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String name) {
		String lc = name.toLowerCase();
		if(lc.endsWith(".zw")) {
			return true;
		} else if(lc.endsWith(".png")) {
			return true;
		} else {
			return false;
		}
	}
}
