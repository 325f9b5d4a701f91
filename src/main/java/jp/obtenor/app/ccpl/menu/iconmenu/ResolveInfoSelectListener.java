/*
 * When a shortcut provider is chosen, sets returnFromChrome and starts that provider's activity
 * with ACTION_CREATE_SHORTCUT for a result under request code 1988.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import jp.obtenor.app.ccpl.dialog.ShortcutSelectListener;

class ResolveInfoSelectListener implements ShortcutSelectListener {

	final IconLinkActivity activity;

	ResolveInfoSelectListener(IconLinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShortcutSelected(ResolveInfo info) {
		// The flag is set before the launch, so it is already true when the result comes back.
		activity.returnFromChrome = true;
		Intent callchrome = new Intent(Intent.ACTION_CREATE_SHORTCUT);
		callchrome.setClassName(info.activityInfo.packageName,
				info.activityInfo.name);
		activity
				.startActivityForResult(
						callchrome,
						1988);
	}
}
