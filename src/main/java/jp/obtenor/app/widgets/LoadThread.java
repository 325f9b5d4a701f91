/*
 * Named thread whose only work is Launcher.loadLauncherData, which fills the given LauncherData on
 * this thread.
 */
package jp.obtenor.app.widgets;

class LoadThread extends Thread {
	final Launcher launcher;
    final LauncherData data;
	
	LoadThread(Launcher launcher, String name, LauncherData result) {
		super(name);
		this.launcher = launcher;
		data = result;
	}
	
	@Override
	public void run() {
		Launcher.loadLauncherData(launcher, data);
	}
	
}
