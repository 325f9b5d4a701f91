/*
 * HockeyApp crash listener that attaches one fixed description string to every crash report it
 * handles.
 */
package jp.obtenor.app.widgets;

import net.hockeyapp.android.CrashManagerListener;

class WidgetLostCrashListener extends CrashManagerListener {
	final Launcher launcher;

	WidgetLostCrashListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public String getDescription() {
		return "Launcher.onCreate(), RE-doing widget host, all widgets lost :(";
	}
}
