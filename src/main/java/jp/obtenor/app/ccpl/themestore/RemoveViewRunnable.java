/*
 * Runnable that, when run, calls isDialogShowing on the held ThemeDetailActivity. Posting it
 * defers that call to whichever thread and time the poster chooses.
 */
package jp.obtenor.app.ccpl.themestore;

class RemoveViewRunnable implements Runnable {
    final ThemeDetailActivity activity;

    RemoveViewRunnable(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The bind removes the icon pack section it replaces.
        activity.isDialogShowing();
    }
}
