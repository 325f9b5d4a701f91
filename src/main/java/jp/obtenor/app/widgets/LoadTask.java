/*
 * Builds a LauncherData off the UI thread through Launcher.prepareLauncherData. On completion it
 * stores the data in the static Launcher.launcherData and has the launcher apply it. createResult
 * and applyResult are protected, so a subclass can replace either step.
 */
package jp.obtenor.app.widgets;

import android.os.AsyncTask;

class LoadTask extends AsyncTask<Void, Integer, LauncherData> {
	final Launcher launcher;
	
	LoadTask(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	protected LauncherData doInBackground(Void... params) {
		return createResult(params);
	}

	@Override
	protected void onPostExecute(LauncherData result) {
		applyResult(result);
    	
	}

	protected LauncherData createResult(Void... params) {
		LauncherData result = new LauncherData();
		Launcher.prepareLauncherData(launcher, result);
		return result;
	}
	
	protected  void applyResult(LauncherData result) {
        // Now that we have the data, apply it on the UI thread
		Launcher.launcherData = result;
		launcher.applyLauncherData();
	}
	
}
