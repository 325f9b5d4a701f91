/*
 * Pairs one app's ResolveInfo with its switch state and its index in the list.
 */
package jp.obtenor.app.ccpl.preferences;

import android.content.pm.ResolveInfo;

class AppEntry {
	int position;
	boolean selected;
	ResolveInfo resolveInfo;
}
