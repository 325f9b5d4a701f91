/*
 * Closes the main menu dialog and the coachmark fragment on the UI thread, and skips both if the
 * fragment is no longer added.
 */
package jp.obtenor.app.widgets;

class DismissDialogRunnable implements Runnable {

    final DismissDelayRunnable task;

    DismissDialogRunnable(DismissDelayRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.listener.fragment.isAdded()) {
            try {
                task.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Separate try blocks let the fragment be dismissed even when closing the menu dialog
            // throws.
            try {
                task.listener.fragment.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
