/*
 * Takes the tags picked in the selection dialog, replaces the search dialog's tag list with them,
 * and redraws the tag views.
 */
package jp.obtenor.app.ccpl.themestore.search;

import java.util.ArrayList;

class TagResultCallback implements TagSelectListener {
	TagResultCallback(TagBroadcastReceiver instance) {
		receiver = instance;
	}

	final TagBroadcastReceiver receiver;

	@Override
	public void onTagsSelected(ArrayList<String> tagnames) {
		// Ignored if the search dialog was detached meanwhile.
		if (!receiver.owner.isAdded()) return;
		receiver.owner.tagNames = tagnames;
		receiver.owner.refreshTagViews();
	}
}
