/*
 * Handles a tap in the shortcut app list by starting that app's CREATE_SHORTCUT activity. It uses
 * request code 1, so the created shortcut comes back to the hosting activity's onActivityResult.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

class ShortcutClickListener implements AdapterView.OnItemClickListener {
	final ShortcutDialog parent;

	ShortcutClickListener(ShortcutDialog parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView,
			View view, int pos, long id) {
		Intent intent = new Intent("android.intent.action.CREATE_SHORTCUT");
		// pos indexes shortcutAppList directly; ShortcutDialog builds the shown adapter from the
		// same list.
		ResolveInfo info = (ResolveInfo) parent.parent.shortcutAppList.get(pos);

		// An entry without activityInfo starts nothing and only closes the dialog.
		if (info.activityInfo != null) {
			intent.setClassName(info.activityInfo.packageName,
					info.activityInfo.name);

			parent.getActivity().startActivityForResult(intent, 1);
			parent.dismiss();
		} else {
			parent.dismiss();
		}
	}
}
