/*
 * Plain holder pairing a shortcut's name and icon path with its Intent; all three fields are
 * public and mutable.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;

public class ShortcutData {
    public String name;
    public Intent intent;
    public String	iconPath;

	public ShortcutData(String name, String iconPath, Intent intent) {
		this.name = name;
		this.iconPath = iconPath;
		this.intent = intent; 
	}
}
