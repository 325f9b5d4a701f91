/*
 * Refreshes the launcher's workspace if one exists; otherwise it does nothing.
 */
package jp.obtenor.app.widgets;

class WorkspaceRefreshTask implements Runnable {
	final Launcher launcher;

	WorkspaceRefreshTask(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		if (launcher.workspace != null) {
			launcher.workspace.refresh();
		}
	}
}
