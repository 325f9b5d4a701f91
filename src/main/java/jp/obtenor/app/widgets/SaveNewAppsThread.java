/*
 * Writes the new-app page number and the set of new apps to SharedPreferences on its own thread.
 */
package jp.obtenor.app.widgets;

import android.content.SharedPreferences;

import java.util.Set;

final class SaveNewAppsThread extends Thread {

  final Set newApps;
  final SharedPreferences prefs;
  final int page;

  SaveNewAppsThread(String name, Set newApps, SharedPreferences prefs, int page) {
    super(name);
    this.newApps = newApps;
    this.prefs = prefs;
    this.page = page;
  }

  @Override
  public void run() {
    // Holding the set's monitor keeps code that also locks the set from changing it during the
    // write. commit blocks only this thread.
    synchronized (this.newApps) {
      prefs.edit().putInt("apps.new.page", this.page).putStringSet("apps.new.list", newApps).commit();
    }
  }
}
