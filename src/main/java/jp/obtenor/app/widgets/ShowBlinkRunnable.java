/*
 * Runs on FadeBlinkRunnable's handler thread: makes the view visible, then plays one fade-in,
 * fade-out sequence.
 */
package jp.obtenor.app.widgets;

import android.view.View;

class ShowBlinkRunnable implements Runnable {

    private final FadeBlinkRunnable owner;

    ShowBlinkRunnable(FadeBlinkRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void run() {
        owner.view.setVisibility(View.VISIBLE);
        owner.playFadeSequence();
    }
}
