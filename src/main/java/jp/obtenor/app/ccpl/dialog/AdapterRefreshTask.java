/*
 * Refreshes the theme pager adapter on the handler's thread once PageLoadDelayTask has waited.
 */
package jp.obtenor.app.ccpl.dialog;

class AdapterRefreshTask implements Runnable {
    final PageLoadDelayTask delayTask;

    AdapterRefreshTask(PageLoadDelayTask t) {
        delayTask = t;
    }

    @Override
    public void run() {
        delayTask.listener.fragment.adapter.notifyDataSetChanged();
    }
}
