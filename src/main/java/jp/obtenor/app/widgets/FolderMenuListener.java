/*
 * Handles choices from a folder's long-press menu: id 1 opens the folder design screen, id 2 shows
 * a rename dialog, and any other id does nothing. These ids match the ones ShowMenuRunnable adds
 * for folder icons.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;

import com.h.a.a.popup.OnMenuItemSelectedListener;
import com.h.a.a.popup.PopupMenuItem;

import jp.obtenor.app.ccpl.dialog.RenameIconDialog;
import jp.obtenor.app.ccpl.preferences.activity.FolderDesignActivity;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class FolderMenuListener implements OnMenuItemSelectedListener {
    final ShowMenuRunnable menu;
    final FolderInfo folderInfo;

    FolderMenuListener(final ShowMenuRunnable aMenu, final FolderInfo info) {
        menu = aMenu;
        folderInfo = info;
    }


    @Override
    public void onItemSelected(PopupMenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Each case logs its analytics event before acting, so the event is recorded even
                // if the following steps throw.
                AnalyticsTracker.trackEvent(menu.workspace.launcher, "アイコン長押し", "デザイン変更");
                Intent intent = new Intent().setClass(menu.workspace.launcher, FolderDesignActivity.class);
                // The folder id is narrowed to int for the extra, so ids beyond the int range wrap.
                intent.putExtra("id", (int) folderInfo.id);
                // The workspace is hidden before the design screen starts, and nothing in this
                // listener makes it visible again.
                menu.workspace.setVisibility(android.view.View.INVISIBLE);
                menu.workspace.launcher.startActivity(intent);
                break;
            case 2:
                AnalyticsTracker.trackEvent(menu.workspace.launcher, "アイコン長押し", "テキスト変更");
                // As for the design screen, the folder id is cast to int before it is passed with
                // the true flag.
                RenameIconDialog dialog = RenameIconDialog.newInstance((int)folderInfo.id, true);
                dialog.show(menu.workspace.launcher.getFragmentManager(), "dialog");
                break;
            default:
                break;
        }
    }
}
