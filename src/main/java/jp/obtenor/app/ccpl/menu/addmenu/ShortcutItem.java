/*
 * Plain data for one shortcut row; ShortcutAdapter reads only title and imageUri.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

class ShortcutItem {

	final AddActivity activity;
	String title;
	long order;
	String imageUri;
	String[] categories;
	String className;

	ShortcutItem(AddActivity a) {
		activity = a;
	}

}
