/*
 * Writes the page number and the widget string set to shared preferences on a background thread,
 * holding the set's lock during the synchronous commit so code locking the same set cannot change
 * it meanwhile.
 */
package jp.obtenor.app.widgets;

import android.content.SharedPreferences;

import java.util.Set;

final class SaveNewItemsThread extends Thread {
    final Set widgets;
    final SharedPreferences prefs;
    final int page;

    SaveNewItemsThread(String name, Set widgets, SharedPreferences prefs, int page) {
        super(name);
        this.widgets = widgets;
        this.prefs = prefs;
        this.page = page;
    }

    @Override
    public void run() {
        synchronized (widgets) {
            prefs.edit()
                    .putInt("apps.new.page", page)
                    .putStringSet("widgets.new.list", widgets)
                    .commit();
        }
    }
}
