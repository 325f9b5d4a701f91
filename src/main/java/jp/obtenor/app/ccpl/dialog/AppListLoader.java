/*
 * Loads the owner's app lists once, taking the apps from the application's icon observer. It keeps
 * a full copy and a separately sorted display copy, then posts message 100 to refresh the pager.
 */
package jp.obtenor.app.ccpl.dialog;

import java.util.ArrayList;
import java.util.Collections;

import jp.obtenor.app.widgets.LauncherApplication;

class AppListLoader implements Runnable {
    final SetupIconDialog owner;

    AppListLoader(SetupIconDialog setupIconDialog) {
        this.owner = setupIconDialog;
    }

    @Override
    public void run() {
        // The load runs only when no apps are loaded yet and the fragment is attached, because
        // getActivity() is needed below.
        if ((this.owner.allApps == null || this.owner.allApps.isEmpty()) && this.owner.isAdded()) {
            this.owner.allApps = new ArrayList();
            this.owner.allApps.addAll(((LauncherApplication) this.owner.getActivity().getApplication()).getIconsObserver().getApps());
            this.owner.displayedApps = new ArrayList();
            this.owner.displayedApps.addAll(this.owner.allApps);
            Collections.sort(this.owner.displayedApps, this.owner.sortComparator);
            this.owner.uiHandler.sendEmptyMessage(100);
        }
    }
}
