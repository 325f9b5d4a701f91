package jp.obtenor.app.widgets;

import net.hockeyapp.android.g;

class WidgetLostCrashListener extends g {
	final Launcher launcher;

	WidgetLostCrashListener(Launcher launcher) {
		this.launcher = launcher;
	}

	/**
	 * Always returns the same fixed message string.
	 */
	@Override
	public String a() {
		return "Launcher.onCreate(), RE-doing widget host, all widgets lost :(";
	}
}
