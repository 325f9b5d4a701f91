/*
 * Implements ApplyHomeScreenListener for the receiver's activity: onOk sets the
 * move-to-last-screen preference, broadcasts "kill" and starts the home screen in a new task,
 * while onCancel does nothing.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;

import jp.obtenor.app.widgets.ThemerPrefs;

/**
 * Completion dialog of a companion home screen over a store screen: OK closes the store screens
 * and shows the new last page; close leaves the store open.
 */
class DeleteAfterCallback implements ApplyHomeScreenListener {
    final ThemeStoreApplyCompleteReceiver receiver;

    DeleteAfterCallback(ThemeStoreApplyCompleteReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onOk() {
        ThemerPrefs.setMoveLastScreen(true);
        receiver.activity.sendBroadcast(new Intent("kill"));
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike DelayedAction, this does not finish the activity.
        receiver.activity.startActivity(home);
    }

    @Override
    public void onCancel() {
    }
}
