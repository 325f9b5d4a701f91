/*
 * Handles a tap on a label row. It makes the tapped label the only selected one, saves its name as
 * the default Gmail label, flags the workspace for reload and refreshes the list.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.view.View;

import java.util.ArrayList;

import jp.obtenor.app.widgets.ThemerPrefs;

class RowClickListener implements View.OnClickListener {

	final GmailSettingAdapter adapter;
	final int position;

	RowClickListener(GmailSettingAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		ArrayList labels = (ArrayList)adapter.activity.labelsByAccount.get(adapter.activity.accountName);
		// Every item is rewritten, so afterwards exactly the tapped label is selected, whatever
		// was selected before.
		for (int i = 0; i < labels.size(); i++) {
			((SettingItem)labels.get(i)).selected = i == position;
		}
		ThemerPrefs.setDefaultGmailLabel(((SettingItem)((ArrayList)adapter.activity.labelsByAccount.get(adapter.activity.accountName)).get(position)).name);
		// The Gmail icon on the home pages shows the new label's count when the launcher is back.
		ThemerPrefs.setDrawerReloadWorkspace(true);
		// Makes getView run again, so the check icons and text colours follow the new selection.
		adapter.notifyDataSetChanged();
	}

}
