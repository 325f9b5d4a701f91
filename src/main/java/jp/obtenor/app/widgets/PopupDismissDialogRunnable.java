/*
 * Runs on the handler's thread after the wait. It reaches the fragment through the delay task's
 * parent listener and closes the popup that the delay task holds.
 */
package jp.obtenor.app.widgets;

/**
 * Closes the popup and then the coachmark, but only while the fragment is still added.
 */
class PopupDismissDialogRunnable implements Runnable {
    final PopupDismissDelayRunnable task;

    PopupDismissDialogRunnable(PopupDismissDelayRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // If the fragment was removed in the meantime, neither the popup nor the fragment is
        // touched.
        if (task.parent.fragment.isAdded()) {
            try {
                task.dialog.dismiss();
            } catch (Exception e) {
                // Failures are only printed.
                e.printStackTrace();
            }

            // This has its own try so that a failure closing the popup still lets the fragment
            // dismiss.
            try {
                task.parent.fragment.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
