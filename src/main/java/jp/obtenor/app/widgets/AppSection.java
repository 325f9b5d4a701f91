/*
 * Plain holder for one titled section of app entries and its count, tied to its fragment.
 */
package jp.obtenor.app.widgets;

import java.util.ArrayList;

class AppSection {
	final AllAppsFragment fragment;
	
    AppSection(AllAppsFragment fragment) {
		this.fragment = fragment;
	}
    
	int count;
    ArrayList<AppEntry> items;
    String title;
}
