package jp.obtenor.app.ccpl.themestore.search;

import java.util.ArrayList;

public interface TagSelectListener{
	/**
	 * Receives the chosen tag names when confirm is pressed. There are at most three, and the list
	 * may be empty.
	 */
	public void onTagsSelected(ArrayList<String> selectedTags);
}
