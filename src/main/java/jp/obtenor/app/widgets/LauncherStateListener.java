/*
 * Callbacks for moving the launcher into or out of the workspace, all-apps and overview states,
 * optionally animated, and for scroll progress.
 */
package jp.obtenor.app.widgets;

interface LauncherStateListener {
	void setWorkspaceState(Launcher launcher, boolean toState,
			boolean toStateWithAnimation);

	void setAllAppsState(Launcher launcher, boolean toState,
			boolean toStateWithAnimation);

	void setOverviewState(Launcher launcher, boolean toState,
			boolean toStateWithAnimation);

	void setScrollProgress(Launcher launcher, float progress);	

}
