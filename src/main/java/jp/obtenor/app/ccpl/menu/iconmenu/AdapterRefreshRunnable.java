/*
 * Rebuilds the activity's grid adapter and restores the saved scroll position in groupIndex; it
 * does nothing unless an adapter already exists and appWraps has at least one entry.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

class AdapterRefreshRunnable
        implements Runnable {

    final GestureLinkActivity activity;

    AdapterRefreshRunnable(GestureLinkActivity gestureLinkActivity) {
        activity = gestureLinkActivity;
    }

    public void run() {
        if (activity.gridAdapter != null && activity.appWraps != null && activity.appWraps.size() > 0) {
            try {
                // The old adapter is detached before the new one is attached; any exception is
                // only printed, and the grid keeps whatever state it had reached.
                activity.gridView.setAdapter(null);
                activity.gridAdapter = new AppGridAdapter(activity);
                activity.gridView.setAdapter(activity.gridAdapter);
                activity.gridAdapter.notifyDataSetChanged();
                activity.gridView.invalidate();
                activity.gridView.setSelection(activity.groupIndex);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
