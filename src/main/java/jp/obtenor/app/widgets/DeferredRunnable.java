/*
 * Runs the action at once when the workspace is not animating; otherwise stores it as
 * workspace.pendingAction, replacing any action stored there before.
 */
package jp.obtenor.app.widgets;

class DeferredRunnable implements Runnable {
    final Workspace workspace;
    final Runnable action;

    DeferredRunnable(final Workspace args, final Runnable runnable) {
        workspace = args;
        action = runnable;

    }

    @Override
    public void run() {
        if (!workspace.isAnimating()) {
            action.run();
        } else {
            workspace.pendingAction = action;
        }
    }
}
