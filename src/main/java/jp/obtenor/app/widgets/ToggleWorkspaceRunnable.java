/*
 * Leaves add mode on the launcher, animated only when the flag is non-zero; false and null fill
 * the remaining arguments.
 */
package jp.obtenor.app.widgets;

class ToggleWorkspaceRunnable implements Runnable {
    final Launcher launcher;
    final int flag;

	ToggleWorkspaceRunnable(Launcher launcher, int animate) {
		this.launcher = launcher;
		flag = animate;
	}

	@Override
	public void run() {
        launcher.exitAddMode(flag != 0, false, null);
    }
}
