/*
 * Posted by DelayedRefreshTask; it notifies the setup dialog's apps adapter that its data changed,
 * reaching the adapter through the task's listener.
 */
package jp.obtenor.app.ccpl.dialog;

class NotifyRunnable implements Runnable {
    final DelayedRefreshTask task;

    NotifyRunnable(DelayedRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.dialog.appsAdapter.notifyDataSetChanged();
    }
}
