/*
 * Reaches the activity through parent.callback.receiver, sets the move-to-last-screen preference,
 * broadcasts "kill", starts the home screen in a new task and finishes the activity.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;

import jp.obtenor.app.widgets.ThemerPrefs;

/**
 * After the completion dialog of a companion home screen opened from the store: closes the store
 * screens and shows the home screen on its new last page.
 */
class DelayedAction implements Runnable {
    final DelayedPostRunnable parent;

    DelayedAction(DelayedPostRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ApplyCocoPPaThemeActivity activity = parent.callback.receiver.activity;
        // Written before the home intent is sent, so the preference is already set when the home
        // screen comes up.
        ThemerPrefs.setMoveLastScreen(true);
        activity.sendBroadcast(new Intent("kill"));
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
        activity.finish();
    }
}
