/*
 * Callback type stored by ShortcutListDialog to receive a chosen ResolveInfo.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.pm.ResolveInfo;

public interface ShortcutSelectListener {
    void onShortcutSelected(ResolveInfo info);
}
