/*
 * Holds a key, a title and an Intent. GestureItemTouchListener copies the title and intent into
 * the pending shortcut.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.content.Intent;

class GestureEntry {
	String key;
	Intent intent;
	String title;

	GestureEntry(String key, String title, Intent intent) {
		this.key = key;
		this.intent = intent;
		this.title = title;
	}
}
