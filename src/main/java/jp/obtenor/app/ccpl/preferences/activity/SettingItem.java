/*
 * Data for one label row: its name and whether it is selected. RowClickListener changes the
 * selected flag in place.
 */
package jp.obtenor.app.ccpl.preferences.activity;

class SettingItem {

	final GmailSettingActivity activity;	
	
	SettingItem(GmailSettingActivity s,String label, boolean check) {
		activity = s;
		name = label;
		selected = check;
	}
	String name;
	boolean selected;
	
}
