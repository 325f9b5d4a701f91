/*
 * Handles a tap on an app row's switch. It either undoes the tap, or records the new state in the
 * activity's items list and flags the settings as changed.
 */
package jp.obtenor.app.ccpl.preferences;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Switch;

import jp.obtenor.app.widgets.DensityUtils2;

class AppRowClickListener implements View.OnClickListener {

	final AppBadgeAdapter adapter;
	final ResolveInfo info;
	final AppEntry entry;
	final int position;
	final AppRowHolder holder;

	AppRowClickListener(AppBadgeAdapter adap, ResolveInfo info, AppEntry entry,
			int pos, AppRowHolder rowHolder) {
		this.adapter = adap;
		this.info = info;
		this.entry = entry;
		this.position = pos;
		this.holder = rowHolder;

	}

	@Override
	public void onClick(View v) {
		// A package outside enabledPackages is refused unless accessMissing is set, and the switch
		// is forced back off.
		if (!adapter.activity.enabledPackages.contains(info.activityInfo.packageName)
				&& !adapter.activity.accessMissing) {
			holder.toggle.setChecked(false);
			DensityUtils2.showUnavailableNotice(adapter.activity);

		} else {
			AppEntry clicked = entry;
			// The entry is read at its own stored position and written back at the row position
			// captured when the row was bound. These agree while each AppEntry's position matches
			// its index in items.
			int pos = clicked.position;
			AppEntry oldEntry = (AppEntry) adapter.activity.items.get(pos);
			oldEntry.selected = ((Switch)v).isChecked();
			adapter.activity.items.set(position, oldEntry);
			adapter.activity.dirty = true;
			adapter.activity.markPreferencesChanged();
		}
	}

}
