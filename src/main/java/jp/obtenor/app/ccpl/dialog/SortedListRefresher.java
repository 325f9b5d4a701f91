/*
 * Restores the full app list when the apps are loaded but the displayed list is missing or differs
 * in size from it, then posts message 100 to redraw.
 */
package jp.obtenor.app.ccpl.dialog;

class SortedListRefresher implements Runnable {
    final SetupIconDialog owner;

    SortedListRefresher(SetupIconDialog setupIconDialog) {
        this.owner = setupIconDialog;
    }

    @Override
    public void run() {
        if ((this.owner.allApps != null && !this.owner.allApps.isEmpty()) && (this.owner.displayedApps == null || this.owner.displayedApps.size() != this.owner.allApps.size())) {
            // This assigns the same list object rather than a copy, so later sorts or edits of one
            // list show in the other.
            this.owner.displayedApps = this.owner.allApps;
            this.owner.uiHandler.sendEmptyMessage(100);
        }
    }
}
