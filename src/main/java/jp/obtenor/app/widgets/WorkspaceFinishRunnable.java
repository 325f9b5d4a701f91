/*
 * Ends a workspace animation by clearing the pending-finish flag and notifying the workspace. Only
 * when the run is animated and has a callback does it clear the launcher's global animating flag
 * and then run the callback. Other runs leave Launcher.animating unchanged.
 */
package jp.obtenor.app.widgets;

class WorkspaceFinishRunnable implements Runnable {
        final Workspace workspace;
        final Runnable callback;
        final boolean animate;

        WorkspaceFinishRunnable(final Workspace workspace, Runnable callback, boolean animate) {
        	this.workspace = workspace;
			this.callback = callback;
			this.animate = animate;
		}

		@Override
        public void run() {
            workspace.finishPending = false;
            workspace.onAnimationFinished();
            if (callback != null && animate) {
                Launcher.animating = false;
                callback.run();
            }
        }
    }
