/*
 * Runnable that asks the launcher to refresh its workspace, passing true, false and null.
 */
package jp.obtenor.app.widgets;

class WorkspaceRefreshRunnable implements Runnable {
        final Workspace workspace;
		
		WorkspaceRefreshRunnable(final Workspace workspace) {
			this.workspace = workspace;
		}
		
		@Override
        public void run() {
        	workspace.launcher.refreshWorkspace(true, false, null);
        }
    }
